/*
 * Static file helpers for the lists: both size formatters hand the byte count to
 * StorageUtil.convertStorage, name helpers cut or filter strings, and deletion removes the
 * MediaStore row before the file on disk.
 */
package requestpermission.com.filetransfer_manager.managerfile.query_file.model;

import android.content.ContentResolver;
import android.provider.MediaStore;

import java.io.File;

import requestpermission.com.filetransfer_manager.StorageUtil;

/**
 * File helpers shared by the lists: readable sizes, names, and deleting a file with its media row.
 */
public class DeviceUtils {

    public static String convertByte(long size) {
        return StorageUtil.convertStorage(size);
    }

    public static String getFileSize(long size) {
        return StorageUtil.convertStorage(size);
    }

    public static String getFileName(String path) {
        // Takes what follows the last '/'; a path with none comes back whole because lastIndexOf
        // gives -1, and a path ending in '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Keeps letters, digits, spaces, dots, dashes and underscores, so the text can name a file.
     */
    public static String removeSpecial(String text) {
        // Example: "Mix: a/b?.mp3" becomes "Mix ab.mp3".
        return text.replaceAll("[^\\p{L}\\p{N} ._-]", "");
    }

    /**
     * Removes the file's MediaStore row, then the file itself.
     */
    public static boolean deleteFileFromMediaStore(ContentResolver resolver, File file) {
        // The row is matched by its _data path and removed whatever file.delete() then does; the
        // returned boolean reflects only the file deletion.
        resolver.delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        return file.delete();
    }
}
