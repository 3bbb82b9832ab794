/*
 * Runs the file scanner service once over a small tree and checks its single completion broadcast.
 * The tree holds three music files: one inside both given roots, one with an upper-case extension
 * and one two folders deep. It also holds a text file and a file with no extension that is merely
 * named mp3, and neither may match. Because download lies inside root, B.MP3 can be reached from
 * both roots, yet it must be reported once.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;

@RunWith(RobolectricTestRunner.class)
public class AppFileScannerServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findsEachFileWithTheExtensionsOnce() throws Exception {
        File root = tmp.newFolder("storage", "emulated", "0");
        File download = new File(root, "download");
        String a = touch(new File(root, "music/a.mp3"));
        String b = touch(new File(download, "B.MP3"));
        String c = touch(new File(root, "x/y/c.ogg"));
        touch(new File(download, "notes.txt"));
        touch(new File(root, "mp3"));
        Application app = RuntimeEnvironment.getApplication();
        String[] exts = app.getResources().getStringArray(R.array.file_exts_music);
        Intent intent = new Intent(app, AppFileScannerService.class)
                .putExtras(AppFileScannerService.newBundle(exts, new String[]{download.getPath(), root.getPath()}, 1, true));

        // The broadcasts are read straight after startCommand, so the test relies on the scan
        // having finished by then.
        Robolectric.buildIntentService(AppFileScannerService.class, intent).create().startCommand(0, 1);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("file_search_complete", sent.get(0).getAction());
        String[] found = sent.get(0).getStringArrayExtra("results_array");
        assertEquals(3, found.length);
        // Comparing sets checks membership only; the length of three above is what rules out
        // duplicates.
        assertEquals(new HashSet<>(Arrays.asList(a, b, c)), new HashSet<>(Arrays.asList(found)));
    }

    private static String touch(File f) throws Exception {
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f.getAbsolutePath();
    }
}
