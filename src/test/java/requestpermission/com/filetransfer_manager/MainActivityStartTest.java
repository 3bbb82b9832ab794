/*
 * Builds a phone state with five empty files under a prepared storage root, two of them registered
 * in the media table, plus storage stats. It then launches MainActivity with real draw traversals,
 * opens the drawer and lets the looper run for a second. Finally it reads the drawer labels, the
 * storage card texts and the folder titles of the recent feed, prints them and asserts them.
 */
package requestpermission.com.filetransfer_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore.Files.FileColumns;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as a phone would (README: "Start the app"): a prepared phone, then the launcher,
 * then prints what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void start() throws Exception {
        File storage = PhoneStorage.prepare(tmp.getRoot());
        PhoneMediaStore media = PhoneMediaStore.install();
        // Files are created empty; only their paths and folders matter to what is read below.
        for (String f : new String[]{"download/report.pdf", "download/notes.txt", "music/song.mp3",
                "movies/clip.mp4", "DCIM/Camera/photo.jpg"}) {
            File file = new File(storage, f);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // Only these two files get rows in the media table; the other three exist on disk only.
        media.add(new File(storage, "DCIM/Camera/photo.jpg"), FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg");
        media.add(new File(storage, "movies/clip.mp4"), FileColumns.MEDIA_TYPE_VIDEO, "video/mp4");
        // With the 4096-byte blocks ShadowStatFs reports, 8000000 blocks are 32,768,000,000 bytes,
        // which prints as the 30.5 GB asserted below; 2000000 free blocks are 8,192,000,000 bytes.
        ShadowStatFs.registerStats(storage, 8000000, 2000000, 2000000);

        // Real draw traversals give the drawer list and the feed laid-out children to read.
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnMenu).performClick();
        // One second of looper time lets the drawer animation and posted work complete before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListView nav = activity.findViewById(R.id.lvNav);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < nav.getChildCount(); i++) {
            TextView name = nav.getChildAt(i).findViewById(R.id.txtNameNav);
            // Rows without the name view are recorded as "----", which is how the divider appears
            // in the expected list.
            entries.add(name == null ? "----" : name.getText().toString());
        }
        TextView storageTotal = activity.findViewById(R.id.total_storage);
        TextView storageFree = activity.findViewById(R.id.available_storage);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Storage card: " + storageTotal.getText() + " / " + storageFree.getText());
        System.out.println("Drawer: " + entries);
        RecyclerView feed = activity.findViewById(R.id.rc_view);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView folder = feed.getChildAt(i).findViewById(R.id.tv_title_folder);
            cards.add(folder.getText().toString());
        }
        System.out.println("Recent: " + cards);

        assertEquals("Available: 30.5 GB", storageTotal.getText().toString());
        assertTrue(storageFree.getText().toString().startsWith("Used Space: "));
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // download appears in the feed while music does not, and the order is Camera, download,
        // movies.
        assertEquals(Arrays.asList("Camera", "download", "movies"), cards);
        assertEquals(Arrays.asList("File manager", "Send files", "Storage cleaner", "----",
                "Invite friends", "Settings"), entries);
    }
}
