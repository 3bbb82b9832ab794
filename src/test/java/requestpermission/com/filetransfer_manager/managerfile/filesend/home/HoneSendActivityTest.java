/*
 * Exercises the send home screen, whose five tabs list photos, videos, installed apps, music and
 * documents. Checks made in any tab feed one shared selection in Cache.selectedList. setUp writes
 * real files under a temporary storage root, registers them with a test media store and the
 * package manager, builds the activity, and then polls until the background queries have filled
 * every list. The helpers find a tab's view by fragment class, walk view trees for visible text,
 * and tap views while draining the main looper. tearDown empties the static selection so one
 * test's picks never reach the next.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.MediaStore.Files.FileColumns;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import requestpermission.com.filetransfer_manager.PhoneMediaStore;
import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.FragmentApk;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.FragmentDoc;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.FragmentMusic;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.FragmentPhoto;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.FragmentVideo;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;

@RunWith(RobolectricTestRunner.class)
public class HoneSendActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File apk;
    private File storage;
    private PhoneMediaStore media;
    private ActivityController<HoneSendActivity> controller;
    private HoneSendActivity activity;

    @Before
    public void setUp() throws Exception {
        storage = PhoneStorage.prepare(tmp.getRoot());
        // Robolectric's MimeTypeMap starts empty, so these mappings are what let extension
        // lookups, here and in the rotation test, return the MIME types the media rows use.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        media = PhoneMediaStore.install();
        // Each file gets a distinct size in bytes, so totals can be traced; for example, the
        // video's 5000 plus the document's 2048 is 7048 bytes.
        File photo = file(storage, "DCIM/Camera/beach.jpg", 3000);
        media.add(photo, FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg");
        File video = file(storage, "movies/trip.mp4", 5000);
        media.add(video, FileColumns.MEDIA_TYPE_VIDEO, "video/mp4");
        File song = file(storage, "music/song.mp3", 7000);
        media.add(song, FileColumns.MEDIA_TYPE_AUDIO, "audio/mpeg");
        File doc = file(storage, "download/report.pdf", 2048);
        media.add(doc, FileColumns.MEDIA_TYPE_NONE, "application/pdf");
        // The APK is written outside the storage root and is tied to the app only through the
        // package entry's sourceDir below.
        apk = file(tmp.getRoot(), "data/app/com.example.notes/base.apk", 9000);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        // The label set here is the one the apps tab shows as Notes.apk, and the send test expects
        // that name with this file's path and its 9000 bytes.
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        notes.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);

        // The controller is kept so the rotation test can recreate the activity.
        controller = Robolectric.buildActivity(HoneSendActivity.class).setup();
        activity = controller.get();
        // The photo query and the three file queries answer from background threads.
        for (int i = 0; i < 500 && (((ViewGroup) page(0).findViewById(R.id.recycleview)).getChildCount() == 0
                || !texts(page(1)).contains("trip.mp4") || !texts(page(3)).contains("song.mp3")
                || !texts(page(4)).contains("report.pdf")); i++) {
            // Each pass drains queued main-thread work so finished background results reach the
            // lists, then sleeps 10 ms. After 500 passes, about five seconds, the loop gives up
            // and leaves the tests' own assertions to report what is missing.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        // Cache.selectedList is static, so without clearing it a check made in one test would
        // still be counted in the next.
        Cache.selectedList.clear();
    }

    /**
     * Writes size zero bytes at path under dir, creating the parent folders first, so the file
     * exists with an exact length.
     */
    private static File file(File dir, String path, int size) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** The view of the tab at index, in the order Photos, Videos, Apps, Music, Documents. */
    private View page(int index) {
        Class<?>[] tabs = {FragmentPhoto.class, FragmentVideo.class, FragmentApk.class, FragmentMusic.class, FragmentDoc.class};
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by exact class; when no attached fragment matches, the
            // AssertionError below is thrown.
            if (fragment.getClass() == tabs[index]) {
                // getView() is null until the fragment has created its view; texts() turns a null
                // root into an empty list.
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /** The check of the first row of a page's list (listId) that shows name (any row for null). */
    private View check(int page, int listId, String name) {
        ViewGroup list = page(page).findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name == null || texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i).findViewById(R.id.apps_select_check);
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    /**
     * Adds view and then, depth first, every descendant, so out holds the whole tree in child
     * order.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // A page whose view is not created yet gives an empty list instead of failing, which keeps
        // the setUp polling loop going.
        if (root != null) {
            collect(root, views);
        }
        for (View view : views) {
            // isShown() leaves out text that is hidden itself or inside a hidden parent, so only
            // what a user would see is compared.
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private void tap(View view) {
        view.performClick();
        // Draining the looper after the click lets posted work, such as counter updates, finish
        // before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabListsItsFiles() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"Photos", "Videos", "Apps", "Music", "Documents"};
        // Photos has no name to look for, so its null skips the check; its grid is checked by cell
        // count below instead.
        String[] files = {null, "trip.mp4", "Notes.apk", "song.mp3", "report.pdf"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            if (files[i] != null) {
                // The page's texts are the failure message, so a miss shows what the page did
                // contain.
                assertTrue(texts(page(i)).toString(), texts(page(i)).contains(files[i]));
            }
        }
        // The photo grid has one cell: the camera shot.
        assertEquals(1, ((ViewGroup) page(0).findViewById(R.id.recycleview)).getChildCount());
    }

    @Test
    public void afterRotationEachFileIsListedOnceAndFilesOver2GBShowTheirSize() throws Exception {
        // Names are indexed by tab. Only Videos, Music and Documents (1, 3 and 4) get a big file,
        // so the empty entries are never read.
        String[] names = {"", "long.mp4", "", "live.mp3", "scan.pdf"};
        for (int i : new int[] {1, 3, 4}) {
            // The assertions below expect each of these files to be shown with the size 3.0 GB.
            File big = PhoneStorage.bigFile(new File(storage, "download/" + names[i]));
            // The extension is the text after the first dot; long.mp4, for example, gives mp4,
            // which the setUp mappings turn into video/mp4.
            String ext = names[i].substring(names[i].indexOf('.') + 1);
            media.add(big, FileColumns.MEDIA_TYPE_NONE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
        }
        // recreate() replaces the activity as on a rotation; the field must be reassigned because
        // page() reads it.
        activity = controller.recreate().get();
        for (int i : new int[] {1, 3, 4}) {
            // Each tab is polled on its own because the new instance loads its lists again in the
            // background.
            for (int n = 0; n < 500 && !texts(page(i)).contains(names[i]); n++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Counting occurrences, not just checking contains, catches a list that keeps its rows
            // from before recreation next to the new ones.
            assertEquals(1, Collections.frequency(texts(page(i)), names[i]));
            // Exactly one 3.0 GB label per tab is expected: the big file's. The setUp files are
            // only a few KB each.
            assertEquals(1, Collections.frequency(texts(page(i)), "3.0 GB"));
        }
        // The setUp files must also be listed exactly once after recreation.
        assertEquals(1, Collections.frequency(texts(page(1)), "trip.mp4"));
        assertEquals(1, Collections.frequency(texts(page(4)), "report.pdf"));
    }

    @Test
    public void checksInDifferentTabsAddUpInTheSelectCounter() {
        // The label reads Select(n), where n counts checks made across all tabs together.
        TextView select = activity.findViewById(R.id.btnSelect);
        // A null name picks the first cell of the grid, which holds the only photo.
        tap(check(0, R.id.recycleview, null));
        assertEquals("Select(1)", select.getText().toString());
        tap(check(2, R.id.lvAppList, "Notes.apk"));
        assertEquals("Select(2)", select.getText().toString());
        tap(check(3, R.id.lvItem, "song.mp3"));
        assertEquals("Select(3)", select.getText().toString());
        // Tapping the same check a second time unchecks it, so the count goes back from 3 to 2.
        tap(check(3, R.id.lvItem, "song.mp3"));
        assertEquals("Select(2)", select.getText().toString());
    }

    @Test
    public void selectDialogShowsTheSelectionAndClearEmptiesIt() {
        tap(check(1, R.id.recycler_view, "trip.mp4"));
        tap(check(4, R.id.lvItem, "report.pdf"));
        tap(activity.findViewById(R.id.btnSelect));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // getRootView climbs from a known child of the dialog to its whole tree, which the text
        // search below needs.
        View content = dialog.findViewById(R.id.txtSize).getRootView();
        // The two files total 5000 + 2048 = 7048 bytes; 7048 / 1024 is about 6.88, shown rounded
        // to one decimal place as 6.9 KB.
        assertEquals("2 of 6.9 KB", ((TextView) dialog.findViewById(R.id.txtSize)).getText().toString());
        assertTrue(texts(content).containsAll(Arrays.asList("trip.mp4", "report.pdf")));

        // Clear must empty the shared selection, the dialog's total and its list, and also reset
        // the counter on the activity behind the dialog.
        tap(dialog.findViewById(R.id.btnClear));
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals("", ((TextView) dialog.findViewById(R.id.txtSize)).getText().toString());
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.lvItem)).getChildCount());
        assertEquals("Select(0)", ((TextView) activity.findViewById(R.id.btnSelect)).getText().toString());
    }

    @Test
    public void sendNeedsASelectionAndOpensSendActivityWithIt() {
        // With nothing selected, Send must only show a toast and must not open another screen.
        tap(activity.findViewById(R.id.btnSend));
        assertEquals("Please Select File", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(check(2, R.id.lvAppList, "Notes.apk"));
        tap(activity.findViewById(R.id.btnSend));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries only this label. The files go through the static Cache.selectedList,
        // which is why the selection is checked after the start.
        assertEquals("ShareFile", started.getStringExtra("name"));
        assertEquals(1, Cache.selectedList.size());
        assertEquals("Notes.apk", Cache.selectedList.get(0).name);
        assertEquals(apk.getPath(), Cache.selectedList.get(0).path);
        // The entry's size is the APK file's length, the 9000 bytes written in setUp.
        assertEquals(9000, Cache.selectedList.get(0).size);
    }
}
