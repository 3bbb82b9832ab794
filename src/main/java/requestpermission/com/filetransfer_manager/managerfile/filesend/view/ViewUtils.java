/*
 * Returns the view's top-left position within its window as a new two-element array, x at index 0
 * and y at index 1.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.view;

import android.view.View;

public class ViewUtils {
	private static final String tag = ViewUtils.class.getSimpleName();

	public static int[] getViewItemLocation(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return location;
	}
}
