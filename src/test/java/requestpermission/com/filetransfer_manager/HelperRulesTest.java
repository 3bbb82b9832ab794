/*
 * Checks the size text of StorageUtil.convertStorage at unit boundaries and the extension rules of
 * Helper.fileExt.
 */
package requestpermission.com.filetransfer_manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import requestpermission.com.filetransfer_manager.storagefile.Helper;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
    @Test
    public void sizesChangeUnitAtEach1024() {
        // 1023 is the largest count still printed in bytes.
        assertEquals("1023 B", StorageUtil.convertStorage(1023));
        assertEquals("1.0 KB", StorageUtil.convertStorage(1024));
        // 1024 * 1536 bytes is 1.5 * 1024 * 1024, so the MB value has a fraction.
        assertEquals("1.5 MB", StorageUtil.convertStorage(1024 * 1536));
        // The test holds both forms: "500 MB" with no decimal next to "1.5 MB" with one.
        assertEquals("500 MB", StorageUtil.convertStorage(500L * 1024 * 1024));
        assertEquals("2.0 GB", StorageUtil.convertStorage(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void fileExtIsLowerCaseWithoutDotAndEmptyWithoutOne() {
        assertEquals("jpg", Helper.fileExt("/sdcard/DCIM/Photo.JPG"));
        assertEquals("gz", Helper.fileExt("/sdcard/a.tar.gz"));
        // The dot in the folder name is ignored because only the last segment is searched.
        assertEquals("", Helper.fileExt("/sdcard/my.folder/README"));
    }
}
