/*
 * Plain holder for two public long values, total and free, without logic.
 */
package requestpermission.com.filetransfer_manager;

public class SDCardInfo {
    public long total;
    public long free;
}
