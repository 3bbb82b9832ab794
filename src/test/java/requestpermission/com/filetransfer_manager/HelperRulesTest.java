package requestpermission.com.filetransfer_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.storagefile.Helper;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesChangeUnitAtEach1024() {
        assertEquals("1023 B", StorageUtil.convertStorage(1023));
        assertEquals("1.0 KB", StorageUtil.convertStorage(1024));
        assertEquals("1.5 MB", StorageUtil.convertStorage(1024 * 1536));
        assertEquals("500 MB", StorageUtil.convertStorage(500L * 1024 * 1024));
        assertEquals("2.0 GB", StorageUtil.convertStorage(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void fileExtIsLowerCaseWithoutDotAndEmptyWithoutOne() {
        assertEquals("jpg", Helper.fileExt("/sdcard/DCIM/Photo.JPG"));
        assertEquals("gz", Helper.fileExt("/sdcard/a.tar.gz"));
        assertEquals("", Helper.fileExt("/sdcard/my.folder/README"));
    }

    @Test
    public void deleteRemovesTheMediaRowAndTheFile() throws Exception {
        File file = tmp.newFile("song.mp3");
        File other = tmp.newFile("other.mp3");
        PhoneMediaStore media = PhoneMediaStore.install();
        media.add(file, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO, "audio/mpeg");
        media.add(other, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO, "audio/mpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertTrue(DeviceUtils.deleteFileFromMediaStore(resolver, file));
        assertFalse(file.exists());
        Cursor rows = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(other.getAbsolutePath(), rows.getString(0));
    }
}
