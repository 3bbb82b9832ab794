/*
 * Declares a callback carrying a row position, filename prefix, checked state and file.
 */
package requestpermission.com.filetransfer_manager.managerfile.recentfile;

import java.io.File;

public interface OnSelectItemClickListener {
    void onItemClicked(int position, String filePrefix, boolean isChecked, File file);

}
