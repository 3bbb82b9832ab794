/*
 * Static helpers for the file screens: extension parsing of a path and a short Snackbar.
 */
package requestpermission.com.filetransfer_manager.storagefile;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Small helpers shared by the file screens.
 */
public class Helper {

    /**
     * The extension of a file name without its dot, in lower case ("" when there is none), as
     * MimeTypeMap expects it.
     */
    public static String fileExt(String path) {
        // The dot is searched only in the last path segment, so "/sdcard/my.folder/README" has no
        // extension.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Example: "a.tar.gz" gives "gz", since only the last dot counts.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static void showSnackbar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
