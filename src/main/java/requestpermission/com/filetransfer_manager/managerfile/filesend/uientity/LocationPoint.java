/*
 * A mutable pair of integer x and y values, both set by the constructor.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.uientity;

public class LocationPoint {
	public int x = 0;
	public int y = 0;

	public LocationPoint(int xx, int yy) {
		this.x = xx;
		this.y = yy;
	}
}
