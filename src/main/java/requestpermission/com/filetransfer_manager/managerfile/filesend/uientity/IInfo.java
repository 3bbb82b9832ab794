/*
 * Describes a file entry by name, path, icon, display size and type.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.uientity;

import android.graphics.drawable.Drawable;

public interface IInfo {

	String getFileName();

	String getFilePath();

	Drawable getFileIcon();

	String getFileSize();

	int getFileType();
}
