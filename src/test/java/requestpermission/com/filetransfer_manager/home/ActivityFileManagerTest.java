/*
 * Robolectric tests for the file manager home screen. setUp lays out nine empty files of mixed
 * types under the shadow storage. The tests then check the per-type counters, the screen each tile
 * opens along with its ITEM extra, and that the Others screen lists the pdf and text files once
 * its scanner service has run. AsyncTask work runs inline, so counting finishes during setup.
 */
package requestpermission.com.filetransfer_manager.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.fileapk.ActivityApk;
import requestpermission.com.filetransfer_manager.managerfile.filedownload.ActivityDownload;
import requestpermission.com.filetransfer_manager.managerfile.filelock.LockActivity;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.AppFileScannerService;
import requestpermission.com.filetransfer_manager.managerfile.newhomenav.ActivityEditFile;

@RunWith(RobolectricTestRunner.class)
public class ActivityFileManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = PhoneStorage.prepare(tmp.getRoot());
        // Public directories such as Download resolve under the same storage folder, so
        // Download/h.apk and Download/i.zip count as downloads.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String path : new String[]{"DCIM/a.jpg", "DCIM/b.png", "movies/c.mp4", "music/d.mp3", "docs/e.doc",
                "docs/f.pdf", "g.txt", "Download/h.apk", "Download/i.zip"}) {
            new File(storage, path).getParentFile().mkdirs();
            new File(storage, path).createNewFile();
        }
    }

    @Test
    public void dashboardCountsTheFilesLaidOutPerType() {
        ActivityFileManager manager = open();
        shadowOf(Looper.getMainLooper()).idle();
        int[] ids = {R.id.numberImage, R.id.numberVideo, R.id.numberMusic, R.id.numberDocs, R.id.numberOther, R.id.numberApp, R.id.numberDownload};
        // Expected counts from the files above: images a.jpg and b.png, video c.mp4, music d.mp3,
        // docs e.doc, others f.pdf and g.txt, apps h.apk, and downloads h.apk and i.zip.
        String[] counts = {"2", "1", "1", "1", "2", "1", "2"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(counts[i], ((TextView) manager.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void tilesAndCardsOpenTheirScreens() {
        ActivityFileManager manager = open();
        int[] ids = {R.id.btnImage, R.id.btnVideo, R.id.btnMusic, R.id.btnDocs, R.id.btnOthers, R.id.btnApps, R.id.btnDownload, R.id.lockScreen, R.id.btnStorage};
        Class<?>[] screens = {ActivityEditFile.class, ActivityEditFile.class, ActivityEditFile.class, ActivityEditFile.class, ActivityEditFile.class,
                ActivityApk.class, ActivityDownload.class, LockActivity.class, ActivityFolder.class};
        String[] items = {"IMAGE", "VIDEO", "MUSIC", "DOC", "TXT", null, null, null, null};
        for (int i = 0; i < ids.length; i++) {
            manager.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is matched with
            // exactly its own start.
            Intent started = shadowOf(manager).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(items[i], started.getStringExtra("ITEM"));
        }
        // The loop already took the storage tile's intent, so the tile is clicked again to read
        // its path extra.
        manager.findViewById(R.id.btnStorage).performClick();
        assertEquals(storage.getAbsolutePath(), shadowOf(manager).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void othersTileListsThePdfWithTheText() {
        ActivityFileManager manager = open();
        manager.findViewById(R.id.btnOthers).performClick();
        ActivityEditFile others = Robolectric.buildActivity(ActivityEditFile.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        // Grants read access through request code 1. The next started service is then taken as the
        // scanner's start intent.
        others.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Robolectric does not run started services on its own, so the scanner is built from its
        // start intent and run once here.
        Robolectric.buildIntentService(AppFileScannerService.class, shadowOf(manager.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = others.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name_item_txt);
            // Rows lacking that name view are skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        // Names appear with a capital first letter. Only the pdf and the txt are listed, not
        // e.doc.
        assertEquals(Arrays.asList("F.pdf", "G.txt"), names);
    }

    private ActivityFileManager open() {
        // Builds the screen from an explicit intent and runs it through create, start and resume.
        return Robolectric.buildActivity(ActivityFileManager.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityFileManager.class)).setup().get();
    }
}
