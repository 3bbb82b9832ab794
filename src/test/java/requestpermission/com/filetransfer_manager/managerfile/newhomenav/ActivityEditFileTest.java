/*
 * Tests the category browser screen, opened with an ITEM extra of IMAGE, VIDEO, MUSIC, DOC, TXT or
 * APK. preparePhone writes small files with fixed contents and times under a temporary storage
 * root, and registers only those with a media type in the test media store. For every category
 * except IMAGE, open() delivers a granted storage permission and then runs the scanner service the
 * screen started. The helpers read the list as row labels, tap rows and checks, and return the
 * latest dialog's decor view, where copy, move, info and delete are confirmed.
 */
package requestpermission.com.filetransfer_manager.managerfile.newhomenav;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import requestpermission.com.filetransfer_manager.ActivityView_Picture;
import requestpermission.com.filetransfer_manager.PhoneMediaStore;
import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.AppFileScannerService;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityEditFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private PhoneMediaStore media;
    private File root, png, song, tune, readme;

    @Before
    public void preparePhone() throws Exception {
        root = PhoneStorage.prepare(tmp.getRoot());
        app = RuntimeEnvironment.getApplication();
        media = PhoneMediaStore.install();
        // The selection is static; clearing it keeps entries from earlier tests out of the counts.
        Cache.selectedList.clear();
        // All baseline files share this one timestamp, so their picture cells fall under a single
        // date header.
        long day = 1714694400000L; // 03-05-2024
        png = put("DCIM/a.png", FileColumns.MEDIA_TYPE_IMAGE, "image/png", day);
        put("DCIM/b.jpg", FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg", day);
        put("movies/clip.mp4", FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", day);
        // -1 keeps a file out of the media store so it exists only on disk; film.mkv is still
        // expected in the video list.
        put("download/film.mkv", -1, null, day);
        song = put("music/song.mp3", FileColumns.MEDIA_TYPE_AUDIO, "audio/mpeg", day);
        tune = put("music/Tune.ogg", -1, null, day);
        put("documents/report.docx", -1, null, day);
        readme = put("download/readme.txt", -1, null, day);
    }

    /**
     * The file's relative path is written as its content, so every file is non-empty. Only a
     * negative media type skips the store; MEDIA_TYPE_NONE, which is 0, is still added.
     */
    private File put(String path, int mediaType, String mime, long modified) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(path.getBytes());
        }
        // The time is set after the stream is closed, because writing the file would change its
        // modification time.
        f.setLastModified(modified);
        if (mediaType >= 0) {
            media.add(f, mediaType, mime);
        }
        return f;
    }

    private ActivityEditFile open(String item) {
        Intent intent = new Intent(app, ActivityEditFile.class).putExtra("ITEM", item);
        ActivityEditFile activity = Robolectric.buildActivity(ActivityEditFile.class, intent).setup().get();
        if (!item.equals("IMAGE")) {
            answerPermissionAndScan(activity);
        }
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The phone grants the storage prompt, then runs the scanner service the screen started. */
    private void answerPermissionAndScan(ActivityEditFile activity) {
        // A granted result for request code 1 is delivered directly, and the screen is expected to
        // start the scanner in response, which the next lines check.
        activity.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(AppFileScannerService.class.getName(), scan.getComponent().getClassName());
        // The captured intent is run in a new service instance; draining the looper afterwards
        // lets the screen handle the result.
        Robolectric.buildIntentService(AppFileScannerService.class, scan).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    /** Each shown row: a header's title, an item's name (its first text), or "img" for a picture cell. */
    private static List<String> rows(ActivityEditFile activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = firstText(list.getChildAt(i));
            rows.add(text == null ? "img" : text.getText().toString());
        }
        return rows;
    }

    /**
     * Searches depth first and returns the first TextView in child order, or null when the tree
     * holds none.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(ActivityEditFile activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // indexOf gives -1 when no row matches, and getChildAt(-1) returns null, so a missing name
        // fails at the caller with a NullPointerException.
        return list.getChildAt(rows(activity).indexOf(text));
    }

    private static void select(ActivityEditFile activity, String... names) {
        for (String name : names) {
            // Each click toggles that row's check; the looper is drained between names so the
            // selection and bottom bar update in order.
            row(activity, name).findViewById(R.id.apps_select_check).performClick();
            shadowOf(getMainLooper()).idle();
        }
    }

    private static View click(ActivityEditFile activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // The decor view lets the dialog's own fields and buttons be found by id; the call fails
        // if the click opened no dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void eachCategoryListsItsFilesUnderSectionHeaders() throws Exception {
        // A date and a folder that share their first character with another get their own header.
        put("DCIM/c.png", FileColumns.MEDIA_TYPE_IMAGE, "image/png", 1715040000000L); // 07-05-2024
        put("DCIM/old.png", FileColumns.MEDIA_TYPE_IMAGE, "image/png", 1712750400000L); // 10-04-2024
        put("mobile/call.mp4", FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", 1714694400000L);
        put("music/01 intro.mp3", -1, null, 1714694400000L);
        put("download/01 notes.txt", -1, null, 1714694400000L);
        put("apps/a.apk", -1, null, 1714694400000L);
        put("android/b.apk", -1, null, 1714694400000L);
        // Image headers read date(count) in ascending date order; the two baseline pictures share
        // a date, so that header shows (2) above two img cells.
        assertEquals(Arrays.asList("10-04-2024(1)", "img", "03-05-2024(2)", "img", "img", "07-05-2024(1)", "img"), rows(open("IMAGE")));
        // Video rows are grouped under folder(count) headers, and each file's name is shown with
        // its first letter upper-cased, so clip.mp4 appears as Clip.mp4.
        assertEquals(Arrays.asList("download(1)", "Film.mkv", "mobile(1)", "Call.mp4", "movies(1)", "Clip.mp4"), rows(open("VIDEO")));
        // Music headers are instead single first characters kept in their own case, and they are
        // ordered without regard to case: s comes before T, although T has the lower character
        // code.
        assertEquals(Arrays.asList("0", "01 intro.mp3", "s", "Song.mp3", "T", "Tune.ogg"), rows(open("MUSIC")));
        assertEquals(Arrays.asList("r", "Report.docx"), rows(open("DOC")));
        assertEquals(Arrays.asList("0", "01 notes.txt", "r", "Readme.txt"), rows(open("TXT")));
        // APK rows are grouped by folder, and each row's label reads Unknown for these written
        // files.
        assertEquals(Arrays.asList("android(1)", "Unknown", "apps(1)", "Unknown"), rows(open("APK")));
    }

    @Test
    public void aRepeatedScanListsEachFileOnce() {
        ActivityEditFile activity = open("MUSIC");
        // A second grant starts a second scan over the same files, and the list must not gain
        // duplicates.
        answerPermissionAndScan(activity);
        assertEquals(Arrays.asList("s", "Song.mp3", "T", "Tune.ogg"), rows(activity));
    }

    @Test
    public void selectingTwoFilesShowsTheCount() {
        ActivityEditFile activity = open("MUSIC");
        select(activity, "Song.mp3", "Tune.ogg");
        // The bottom bar shows how many files are checked, and the same two entries must be in the
        // shared selection.
        assertEquals("2 File(s) selected", ((TextView) activity.findViewById(R.id.btnNext)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals(2, Cache.selectedList.size());
    }

    @Test
    public void openingPicksThePictureViewerElseAViewerAppElseTheTextViewer() {
        ActivityEditFile images = open("IMAGE");
        // A picture opens from its image cell, not from the row.
        row(images, "img").findViewById(R.id.im_item_image).performClick();
        Intent picture = shadowOf(images).getNextStartedActivity();
        assertEquals(ActivityView_Picture.class.getName(), picture.getComponent().getClassName());

        ActivityEditFile videos = open("VIDEO");
        row(videos, "Clip.mp4").performClick();
        Intent view = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The type is the MIME type that preparePhone registered for clip.mp4.
        assertEquals("video/mp4", view.getType());

        ActivityEditFile texts = open("TXT");
        shadowOf(app).checkActivities(true); // no app on the phone views text
        // With checkActivities on, starting an activity that no app resolves fails, and the screen
        // must then open its own text viewer with the file's path.
        row(texts, "Readme.txt").performClick();
        Intent text = shadowOf(texts).getNextStartedActivity();
        assertEquals(ViewTextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(readme.getAbsolutePath(), text.getStringExtra("path"));
    }

    /** In the folder picker dialog: taps the named folder's row, which enters it. */
    private static void enter(View picker, String folder) {
        RecyclerView list = picker.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The folder name must match the row's text exactly, case included.
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(folder)) {
                list.getChildAt(i).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(folder + " not listed");
    }

    @Test
    public void copyGoesIntoTheFolderChosenInThePicker() {
        ActivityEditFile activity = open("MUSIC");
        select(activity, "Song.mp3");
        View picker = click(activity, R.id.btnCopy);
        enter(picker, "download");
        // Entering a folder changes the path label to that folder's full path.
        assertEquals(new File(root, "download").getPath(), ((TextView) picker.findViewById(R.id.path)).getText().toString());
        picker.findViewById(R.id.btnPass).performClick();

        // A copy into another folder is named with a copy prefix, as copysong.mp3, and the source
        // file stays in place.
        assertTrue(new File(root, "download/copysong.mp3").isFile());
        assertTrue(song.isFile());
    }

    @Test
    public void copyIntoTheFilesOwnFolderIsRefused() {
        ActivityEditFile activity = open("MUSIC");
        select(activity, "Song.mp3");
        View picker = click(activity, R.id.btnCopy);
        // music is song.mp3's own folder, so confirming there must create no copy.
        enter(picker, "music");
        picker.findViewById(R.id.btnPass).performClick();

        assertFalse(new File(root, "music/copysong.mp3").exists());
    }

    @Test
    public void moveTakesTheFileAwayUnderItsOwnName() {
        ActivityEditFile activity = open("MUSIC");
        select(activity, "Song.mp3");
        View picker = click(activity, R.id.btnCut);
        enter(picker, "download");
        picker.findViewById(R.id.btnPass).performClick();

        assertFalse(song.exists());
        // A move keeps the original name, with no prefix, and the selection is emptied afterwards.
        assertTrue(new File(root, "download/song.mp3").isFile());
        assertTrue(Cache.selectedList.isEmpty());
        answerPermissionAndScan(activity);
        // After the rescan, Song.mp3 is still listed once, now from its new folder.
        assertEquals(Arrays.asList("s", "Song.mp3", "T", "Tune.ogg"), rows(activity));
    }

    @Test
    public void sendOpensTheSendScreen() {
        ActivityEditFile activity = open("MUSIC");
        select(activity, "Song.mp3");
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals(SendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoDescribesTheFirstSelectedFile() {
        ActivityEditFile activity = open("MUSIC");
        select(activity, "Song.mp3", "Tune.ogg");
        View dialog = click(activity, R.id.btnInfo);
        // Info describes the first selected file, so the name and path are song.mp3's, not
        // Tune.ogg's. The name is shown as on disk, in lower case, unlike the capitalised list
        // label.
        assertEquals("song.mp3", ((TextView) dialog.findViewById(R.id.txtName)).getText().toString());
        assertEquals(song.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.txtPath)).getText().toString());
    }

    @Test
    public void infoGivesTheSizeOfAFileOver2GB() throws Exception {
        // This file is written to disk only, with no media store entry; after the scan the list
        // labels it Long.mp3.
        PhoneStorage.bigFile(new File(root, "music/long.mp3"));
        ActivityEditFile activity = open("MUSIC");
        select(activity, "Long.mp3");
        // A byte count above 2 GB does not fit in an int, so this checks that the dialog still
        // reports the full size as 3.0 GB.
        assertEquals("3.0 GB", ((TextView) click(activity, R.id.btnInfo).findViewById(R.id.txtSize)).getText().toString());
    }

    @Test
    public void tappingAFileOnTheCardOpensThatFile() throws Exception {
        // These files sit in a second storage folder next to the prepared root and are added to
        // the media store below.
        File trip = new File(tmp.getRoot(), "storage/sdcard1/movies/trip.mp4");
        File gif = new File(tmp.getRoot(), "storage/sdcard1/DCIM/fun.gif");
        for (File f : new File[]{trip, gif}) {
            f.getParentFile().mkdirs();
            f.createNewFile();
            f.setLastModified(1715040000000L);
        }
        media.add(trip, FileColumns.MEDIA_TYPE_VIDEO, "video/mp4");
        media.add(gif, FileColumns.MEDIA_TYPE_IMAGE, "image/gif");
        ActivityEditFile videos = open("VIDEO");
        row(videos, "Trip.mp4").performClick();
        // The opened URI's path is /root followed by the file's canonical path, which resolves any
        // links in the temporary folder's path.
        assertEquals("/root" + trip.getCanonicalPath(), shadowOf(videos).getNextStartedActivity().getData().getPath());
        ActivityEditFile images = open("IMAGE");
        RecyclerView list = images.findViewById(R.id.recycler_view);
        // The gif carries the latest timestamp of all the pictures, so it is the last cell of the
        // image grid.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.im_item_image).performClick();
        assertEquals("/root" + gif.getCanonicalPath(), shadowOf(images).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void longPressSelectsAVideoWithoutOpeningIt() {
        ActivityEditFile activity = open("VIDEO");
        // Earlier starts are cleared so the null check at the end sees only what the long press
        // caused.
        shadowOf(activity).clearNextStartedActivities();
        View clip = row(activity, "Clip.mp4");
        long down = SystemClock.uptimeMillis();
        clip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the clock 50 ms past the long-press timeout fires the long-press handling
        // before the finger is lifted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        clip.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, Cache.selectedList.size());
        // A long press selects the video and must not open it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesTheFileForGood() {
        ActivityEditFile activity = open("MUSIC");
        select(activity, "Song.mp3");
        // The first btnDelete is the screen's button; the second is the confirm button inside the
        // dialog, which uses the same id.
        click(activity, R.id.btnDelete).findViewById(R.id.btnDelete).performClick();
        answerPermissionAndScan(activity);

        assertFalse(song.exists());
        assertEquals(Arrays.asList("T", "Tune.ogg"), rows(activity));
        // The media store entry for song.mp3 must be removed too; no audio entries remain because
        // Tune.ogg was never added to the store.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
