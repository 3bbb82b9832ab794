/*
 * Robolectric tests for the folder browser. setUp seeds the shadow storage with two folders, a
 * hidden folder, a .nomedia file and two plain files, and each test opens the browser at the path
 * given in the path extra. Helpers lay the list out by hand and read rows by adapter position, so
 * rows and names follow the adapter's order. The tests cover walking folders, opening images and
 * text, refusing files on a removable card, ticking and sending files through the shared
 * Cache.selectedList, and switching between external and internal storage from the path menu.
 */
package requestpermission.com.filetransfer_manager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import requestpermission.com.filetransfer_manager.ActivityView_Picture;
import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityFolderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        storage = PhoneStorage.prepare(tmp.getRoot());
        // The hidden .thumbs folder and the .nomedia file are expected never to be listed.
        for (String path : new String[]{"docs/notes.txt", "photos/dog.jpg", ".thumbs/t.png", ".nomedia", "readme.txt", "cat.png"}) {
            new File(storage, path).getParentFile().mkdirs();
            new File(storage, path).createNewFile();
        }
    }

    @Test
    public void browsesIntoAFolderAndBackUp() {
        ActivityFolder folder = open(storage.getPath());
        // Folders come first, then files, each in name order. Hidden entries are left out.
        assertEquals(Arrays.asList("docs", "photos", "cat.png", "readme.txt"), names(folder));
        assertEquals(View.GONE, folder.findViewById(R.id.btnBackFolder).getVisibility());

        // Row 0 is docs. btnBackFolder then climbs back to the root, where that button is hidden
        // again.
        row(folder, 0).performClick();
        assertEquals(Arrays.asList("notes.txt"), names(folder));
        folder.findViewById(R.id.btnBackFolder).performClick();
        assertEquals(storage.getPath(), ((TextView) folder.findViewById(R.id.path)).getText().toString());
        assertEquals(View.GONE, folder.findViewById(R.id.btnBackFolder).getVisibility());

        // Row 1 is photos. This time btnBack climbs one level, and a second btnBack at the root
        // finishes the screen once the looper runs.
        row(folder, 1).performClick();
        assertEquals(Arrays.asList("dog.jpg"), names(folder));
        assertEquals(View.VISIBLE, folder.findViewById(R.id.btnBackFolder).getVisibility());
        folder.findViewById(R.id.btnBack).performClick();
        assertEquals(4, names(folder).size());
        folder.findViewById(R.id.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(folder.isFinishing());
    }

    @Test
    public void opensAnImageInThePictureViewerAndTextWithNoViewerAppInTheTextViewer() {
        // With activity checking on, startActivity throws ActivityNotFoundException for intents
        // that nothing resolves. A view intent for text therefore can't succeed, and the app's own
        // text viewer is expected instead.
        shadowOf(app).checkActivities(true);
        ActivityFolder folder = open(storage.getPath());

        // By the listing order, row 2 is cat.png and row 3 is readme.txt.
        row(folder, 2).performClick();
        Intent picture = shadowOf(folder).getNextStartedActivity();
        assertEquals(ActivityView_Picture.class.getName(), picture.getComponent().getClassName());
        assertEquals(new File(storage, "cat.png").getPath(), picture.getStringExtra("pathUrl"));

        row(folder, 3).performClick();
        Intent text = shadowOf(folder).getNextStartedActivity();
        assertEquals(ViewTextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(new File(storage, "readme.txt").getAbsolutePath(), text.getStringExtra("path"));
    }

    @Test
    public void removableCardRootRefusesNonImageFiles() throws Exception {
        // Uses the app's first external cache directory as the card root and marks it removable.
        File card = app.getExternalCacheDirs()[0];
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        new File(card, "a.txt").createNewFile();
        ActivityFolder folder = open(card.getPath());

        row(folder, 0).performClick();
        assertEquals("Do not Support", ShadowToast.getTextOfLatestToast());
        // Only the toast results, and no screen is started for the text file.
        assertNull(shadowOf(folder).getNextStartedActivity());
    }

    @Test
    public void ticksTwoFilesAndSendsThem() {
        ActivityFolder folder = open(storage.getPath());
        // With nothing ticked, send only shows a toast.
        folder.findViewById(R.id.btnSend).performClick();
        assertEquals("Please Select File", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(folder).getNextStartedActivity());

        row(folder, 2).findViewById(R.id.ivCheck).performClick();
        row(folder, 3).findViewById(R.id.ivCheck).performClick();
        // The select button counts the ticked files.
        assertEquals("Select(2)", ((TextView) folder.findViewById(R.id.btnSelect)).getText().toString());
        folder.findViewById(R.id.btnSend).performClick();

        Intent send = shadowOf(folder).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("ShareFile", send.getStringExtra("name"));
        List<String> selected = new ArrayList<>();
        for (P2PFileInfo info : Cache.selectedList) {
            selected.add(info.path);
        }
        // Cache.selectedList holds the ticked files in tick order.
        assertEquals(Arrays.asList(new File(storage, "cat.png").getPath(), new File(storage, "readme.txt").getPath()), selected);
    }

    @Test
    public void pathMenuSwitchesStorageWithNoOldEntriesLeft() throws Exception {
        // Creates a file in the app's private files folder, which the internal option is expected
        // to list on its own.
        new File(app.getFilesDir(), "app.txt").createNewFile();
        ActivityFolder folder = open(storage.getPath());

        Menu menu = pathMenu(folder).getMenu();
        // While on external storage only the internal option is shown, and the reverse holds after
        // switching.
        assertFalse(menu.findItem(R.id.go_external).isVisible());
        // The item click goes straight to the popup's listener, as a tap on the item would.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.go_internal));
        // Only app.txt is listed, so switching replaced the storage entries rather than adding to
        // them.
        assertEquals(Arrays.asList("app.txt"), names(folder));

        menu = pathMenu(folder).getMenu();
        assertFalse(menu.findItem(R.id.go_internal).isVisible());
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.go_external));
        assertEquals(Arrays.asList("docs", "photos", "cat.png", "readme.txt"), names(folder));
    }

    private ActivityFolder open(String path) {
        return Robolectric.buildActivity(ActivityFolder.class,
                new Intent(app, ActivityFolder.class).putExtra("path", path)).setup().get();
    }

    private static PopupMenu pathMenu(ActivityFolder folder) {
        folder.findViewById(R.id.path).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static View row(ActivityFolder folder, int position) {
        RecyclerView recycler = folder.findViewById(R.id.recycler);
        // Lays the list out at 480 by 2000 pixels so that findViewHolderForAdapterPosition finds a
        // holder. It returns null for rows that were not laid out.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(ActivityFolder folder) {
        RecyclerView recycler = folder.findViewById(R.id.recycler);
        List<String> names = new ArrayList<>();
        // Counts adapter items, not children, so every adapter item is read through row().
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(folder, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }
}
