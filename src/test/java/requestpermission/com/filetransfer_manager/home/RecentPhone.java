/*
 * Builds a fake phone on disk and in the media store for feed tests. It also gives static helpers
 * that open the feed, find rows by their text, tap views and drive the copy/move picker. The
 * constructor must run before openFeed, because the feed reads the files and media entries it
 * creates. Each helper that taps then idles the main looper, so a test can assert on the result at
 * once. The constructor empties Cache.selectedList, a static selection shared across tests.
 */
package requestpermission.com.filetransfer_manager.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.MediaStore.Files.FileColumns;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import requestpermission.com.filetransfer_manager.PhoneMediaStore;
import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.home.fragment.FragmentRecent;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;

/**
 * A phone with recent files for the feed and its "more" screen: nine photos and a video taken
 * now, six files in download, a song from two hours ago and an empty backup folder.
 */
public class RecentPhone {
    /**
     * storage comes from PhoneStorage.prepare; download and backup sit under it, and backup stays
     * empty as a paste target.
     */
    public final File storage, download, backup;

    public RecentPhone(File root) throws Exception {
        storage = PhoneStorage.prepare(root);
        download = new File(storage, "download");
        backup = new File(storage, "backup");
        backup.mkdirs();
        PhoneMediaStore media = PhoneMediaStore.install();
        long now = System.currentTimeMillis();
        // Only the nine photos and the clip are entered in PhoneMediaStore; the download files and
        // the song exist only on disk.
        for (int i = 1; i <= 9; i++) {
            media.add(file("DCIM/Camera/IMG_" + i + ".png", now), FileColumns.MEDIA_TYPE_IMAGE, "image/png");
        }
        media.add(file("movies/clip.mp4", now), FileColumns.MEDIA_TYPE_VIDEO, "video/mp4");
        for (String name : new String[]{"a.pdf", "b.txt", "c.zip", "d.doc", "e.pdf", "f.txt"}) {
            file("download/" + name, now);
        }
        // 130 * 60 * 1000 = 7,800,000 ms, so the song is 130 minutes old, which the feed shows as
        // "about 2 hours".
        file("music/song.mp3", now - 130 * 60 * 1000);
        Cache.selectedList.clear();
        // AsyncTask work runs inline on the calling thread, so idling the main looper is enough to
        // see its results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private File file(String path, long time) throws Exception {
        File f = new File(storage, path);
        f.getParentFile().mkdirs();
        // The content is "data of " plus the path, so music/song.mp3 holds 8 + 14 = 22 bytes, the
        // size the info dialog reports.
        Files.write(f.toPath(), ("data of " + path).getBytes());
        f.setLastModified(time);
        return f;
    }

    /** The feed as the app shows it, in a plain activity. */
    public static AppCompatActivity openFeed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentRecent()).commitNow();
        // Runs the work the fragment posted while loading, so the cards exist on return.
        idle();
        return activity;
    }

    /** The feed's card for this folder. */
    public static View card(AppCompatActivity feed, String folder) {
        return row(feed.findViewById(R.id.rc_view), R.id.tv_title_folder, folder);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    public static Dialog dialog() {
        // Idles first so that a dialog posted by the last tap is already shown.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps this folder in the open copy/move picker, then Paste. */
    public static void pasteInto(String folder) {
        // Needs a picker that is already open, from a Copy or Cut tap on the bar.
        Dialog picker = dialog();
        row(picker.findViewById(R.id.recycler), R.id.name, folder).performClick();
        click(picker.getWindow().getDecorView(), R.id.btnPass);
    }

    /** The child of this list whose view id shows this text. */
    public static View row(ViewGroup list, int id, String text) {
        // Only attached children are searched, so a row outside the layout is not found. A child
        // without that view id makes getText throw a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(((TextView) child.findViewById(id)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
