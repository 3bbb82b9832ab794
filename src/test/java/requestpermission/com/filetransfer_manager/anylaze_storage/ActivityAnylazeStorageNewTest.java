/*
 * Robolectric tests for the storage-analysis screen. Each test seeds a fake phone with an empty
 * folder, an apk, a 12 MB file and a small text file, builds the screen, lets its scan finish,
 * then reads and taps the list rows. The scan runs on an AsyncTask forced inline and on
 * main-looper posts drained by scan(), so row and count checks only hold after scan() returns.
 * Cleaning is judged by the files left on disk and by the shared Cache.selectedList, whose entries
 * the cleaner spares.
 */
package requestpermission.com.filetransfer_manager.anylaze_storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;

@RunWith(RobolectricTestRunner.class)
public class ActivityAnylazeStorageNewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File emptyFolder, apk, bigFile, smallFile;

    @Before
    public void phone() throws Exception {
        // Everything below lives under the shadow external storage root, storage/emulated/0 inside
        // the temporary folder.
        File root = PhoneStorage.prepare(tmp.getRoot());
        emptyFolder = new File(root, "empty");
        emptyFolder.mkdir();
        File download = new File(root, "download");
        download.mkdir();
        apk = new File(download, "game.apk");
        write(apk, 2048);
        bigFile = new File(download, "backup.zip");
        // 12 * 1024 * 1024 = 12,582,912 bytes, which the screen reports as 12.0 MB. The 100-byte
        // note.txt is expected to stay unlisted.
        write(bigFile, 12L * 1024 * 1024);
        smallFile = new File(download, "note.txt");
        write(smallFile, 100);
        // Runs AsyncTask work on the calling thread, so the scan completes during activity setup
        // instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setLength extends the file without writing data, so large sizes cost no disk writes.
     */
    private static void write(File f, long length) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(length);
        }
    }

    private ActivityAnylazeStorageNew scan() {
        ActivityAnylazeStorageNew activity =
                Robolectric.buildActivity(ActivityAnylazeStorageNew.class).setup().get();
        // Advances the paused main looper by four seconds, so delayed posts from the scan have run
        // and not just the immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return activity;
    }

    private static List<String> rowNames(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rlItem);
        // A RecyclerView in a test has no children until it is measured and laid out. The lists
        // here fit in 480 by 1600 pixels, so getChildCount sees every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.nameApp)).getText().toString());
        }
        return names;
    }

    private static void tapCheck(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rlItem);
        // Called only for its layout pass, so the rows exist before they are searched.
        rowNames(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.nameApp)).getText().toString().equals(name)) {
                row.findViewById(R.id.apps_select_check).performClick();
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsEmptyFoldersApksAndBigFilesWithTheirCounts() {
        ActivityAnylazeStorageNew activity = scan();

        // The order is empty folders, then apks, then big files. note.txt is not listed.
        assertEquals(List.of("empty", "game.apk", "backup.zip"), rowNames(activity));
        assertEquals("1", text(activity, R.id.txtCountFileEmpty));
        assertEquals("1", text(activity, R.id.txtCountApk));
        assertEquals("1", text(activity, R.id.txtCountBigFile));
        assertEquals("12.0 MB", text(activity, R.id.txtScanSize));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCleaner).getVisibility());
    }

    @Test
    public void aFileOver2GbIsListedWithItsSizeAndAnAdGetsItsOwnRow() throws Exception {
        // Adds a 3 GB sparse file beside backup.zip, so its row must show a size beyond the int
        // range.
        PhoneStorage.bigFile(new File(bigFile.getParentFile(), "film.mkv"));
        ActivityAnylazeStorageNew activity = scan();
        List<String> names = rowNames(activity);
        RecyclerView list = activity.findViewById(R.id.rlItem);
        assertEquals("3.0 GB", ((TextView) list.getChildAt(names.indexOf("film.mkv")).findViewById(R.id.txtSized)).getText().toString());

        activity.items.add(new Ad() {});
        // notifyDataSetChanged only requests a layout, so the list is measured and laid out again
        // before counting. Four file rows plus the ad row make 5.
        activity.adapter.notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals(5, list.getChildCount());
    }

    @Test
    public void storageThatCannotBeListedScansAsEmpty() {
        // Redirects storage to a folder that was never created, so the scan finds nothing to list.
        ShadowEnvironment.setExternalStorageDirectory(new File(tmp.getRoot(), "missing").toPath());
        ActivityAnylazeStorageNew activity = scan();
        assertEquals(List.of(), rowNames(activity));
        assertEquals("0", text(activity, R.id.txtCountFileEmpty));
    }

    @Test
    public void cleanerDeletesExactlyTheSelectedRows() {
        ActivityAnylazeStorageNew activity = scan();
        // The asserts show that each tap flips a row's check. The apk ends up kept and backup.zip
        // ends up deleted, while the untouched empty folder is deleted.
        tapCheck(activity, "game.apk");
        tapCheck(activity, "backup.zip");

        activity.findViewById(R.id.btnCleaner).performClick();

        assertFalse(emptyFolder.exists());
        assertFalse(bigFile.exists());
        assertTrue(apk.exists());
        assertTrue(smallFile.exists());
        assertEquals(DoneAnylazeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromTheDoneScreenClosesBoth() {
        ActivityAnylazeStorageNew activity = scan();
        activity.findViewById(R.id.btnCleaner).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds the done screen from the very intent the cleaner started.
        DoneAnylazeActivity done = Robolectric.buildActivity(DoneAnylazeActivity.class, intent).setup().get();

        done.onBackPressed();
        // The cancelled result is handed to the scanning screen by hand, since the two activities
        // were built separately.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);

        assertTrue(done.isFinishing());
        assertTrue(activity.isFinishing());
        // The cleaned files do not stay selected for the next screen.
        assertTrue(Cache.selectedList.isEmpty());
    }

    @Test
    public void fileSelectedEarlierForSendingIsNotCleaned() {
        P2PFileInfo picked = new P2PFileInfo();
        picked.name = smallFile.getName();
        picked.path = smallFile.getPath();
        // Puts note.txt on the shared send selection before the scan, standing for a file picked
        // earlier on another screen.
        Cache.selectedList.add(picked);

        ActivityAnylazeStorageNew activity = scan();
        activity.findViewById(R.id.btnCleaner).performClick();

        assertTrue(smallFile.exists());
        // The untouched apk is deleted, which shows the cleaner did run and spared only the
        // pre-selected file.
        assertFalse(apk.exists());
    }
}
