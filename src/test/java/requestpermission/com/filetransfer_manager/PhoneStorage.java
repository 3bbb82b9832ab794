/*
 * Points Robolectric's shadow external storage at a phone-like folder under a test's temporary
 * root, and makes oversized files for size tests. prepare must run before the screen under test is
 * built, because it also empties FileProvider's static root cache.
 */
package requestpermission.com.filetransfer_manager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * The phone's storage for a test: external storage named like a phone's under root, mounted,
 * with storage permissions granted.
 */
public class PhoneStorage {

    /**
     * Returns the new storage folder. Callers pass a fresh temporary root, so no test sees another
     * test's files.
     */
    public static File prepare(File root) {
        File storage = new File(root, "storage/emulated/0");
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider caches its roots for the whole run; each test has its own storage folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        return storage;
    }

    /** Makes file 3 GB long without writing it (a sparse file), so sizes past an int's show. */
    public static File bigFile(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // 3L << 30 is 3,221,225,472 bytes, which is above Integer.MAX_VALUE of 2,147,483,647.
            // The long literal keeps the shift from overflowing.
            out.setLength(3L << 30);
        }
        return file;
    }
}
