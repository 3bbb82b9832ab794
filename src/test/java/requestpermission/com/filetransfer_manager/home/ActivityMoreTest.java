/*
 * Robolectric tests for the screen that lists every file of a feed card. Each test builds a fake
 * phone through RecentPhone, opens the feed, follows a card's more link, and drives the selection
 * bar for copy, move, delete, info and send. The selection lives in the shared Cache.selectedList,
 * and the bottom bar shows only while it is non-empty. Outcomes are checked on disk, in the list's
 * adapter and, for deletes, in the MediaStore image table.
 */
package requestpermission.com.filetransfer_manager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static requestpermission.com.filetransfer_manager.home.RecentPhone.card;
import static requestpermission.com.filetransfer_manager.home.RecentPhone.click;
import static requestpermission.com.filetransfer_manager.home.RecentPhone.dialog;
import static requestpermission.com.filetransfer_manager.home.RecentPhone.pasteInto;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import requestpermission.com.filetransfer_manager.ActivityView_Picture;
import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ActivityMoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RecentPhone phone;
    private ActivityMore more;

    @Before
    public void setUp() throws Exception {
        // phone.download and phone.backup are the folders the tests check on disk.
        phone = new RecentPhone(tmp.getRoot());
    }

    /** The "more" screen of this feed card, opened by its "more" link. */
    private void openMore(String folder) {
        AppCompatActivity feed = RecentPhone.openFeed();
        click(card(feed, folder), R.id.tv_more);
        // The more screen is built from the intent the feed started, then idled so its list is
        // filled.
        more = Robolectric.buildActivity(ActivityMore.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        RecentPhone.idle();
    }

    @Test
    public void checkingShowsTheBarAndUncheckingHidesIt() {
        openMore("Camera");
        View cell = list().getChildAt(0);
        click(cell, R.id.apps_select_check);
        assertEquals(1, Cache.selectedList.size());
        assertEquals(View.VISIBLE, bar().getVisibility());
        click(cell, R.id.apps_select_check);
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals(View.GONE, bar().getVisibility());
    }

    @Test
    public void aFileRowShowsTheIconOfItsType() {
        openMore("download");
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.pdf, shadowOf(((ImageView) row("a.pdf").findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOnAFileOpensIt() {
        openMore("Camera");
        click(list().getChildAt(0), R.id.im_image_0);
        assertEquals(ActivityView_Picture.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // openMore replaces the more field, so the calls after it act on the download screen.
        openMore("download");
        click(row("a.pdf"), R.id.btnOpenFile);
        Intent view = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The pdf is shared through the app's FileProvider under its external_files root, as a
        // path relative to the storage folder.
        assertEquals(Uri.parse("content://requestpermission.com.filetransfer_manager.provider/external_files/download/a.pdf"), view.getData());
    }

    @Test
    public void copyPutsTheSelectionIntoTheChosenFolder() {
        openMore("download");
        click(row("b.txt"), R.id.apps_select_check);
        click(bar(), R.id.btnCopy);
        pasteInto("backup");
        // A copy keeps the original and puts copy in front of the new file's name.
        assertTrue(new File(phone.backup, "copyb.txt").isFile());
        assertTrue(new File(phone.download, "b.txt").isFile());
    }

    @Test
    public void moveKeepsTheNameAndLeavesAFileAlreadyThere() {
        openMore("download");
        click(row("b.txt"), R.id.apps_select_check);
        click(bar(), R.id.btnCut);
        // Pasting a cut into its own folder moves nothing: the folder keeps its 6 entries, b.txt
        // stays, and the selection is kept for the next cut.
        pasteInto("download");
        assertEquals(6, phone.download.list().length);
        assertTrue(new File(phone.download, "b.txt").isFile());

        click(bar(), R.id.btnCut);
        pasteInto("backup");
        assertTrue(new File(phone.backup, "b.txt").isFile());
        assertFalse(new File(phone.download, "b.txt").exists());
        // The download list drops from 6 entries to 5 once b.txt leaves.
        assertEquals(5, list().getAdapter().getItemCount());
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals(View.GONE, bar().getVisibility());
    }

    @Test
    public void deleteDropsTheRowsAndTheirMediaStoreRowsAndHidesTheBar() {
        openMore("Camera");
        click(list().getChildAt(0), R.id.apps_select_check);
        click(list().getChildAt(1), R.id.apps_select_check);
        File first = new File(Cache.selectedList.get(0).path), second = new File(Cache.selectedList.get(1).path);
        click(bar(), R.id.btnDelete);
        // The bar's delete only opens a confirm dialog, and the dialog's own delete button does
        // the deleting.
        click(dialog().getWindow().getDecorView(), R.id.btnDelete);

        assertFalse(first.exists() || second.exists());
        // Going by the asserts, Camera started with nine images. Two are gone from disk, from the
        // list and from the MediaStore, leaving 7 in each.
        assertEquals(7, list().getAdapter().getItemCount());
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals(View.GONE, bar().getVisibility());
        try (Cursor photos = more.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(7, photos.getCount());
        }
    }

    @Test
    public void infoDescribesTheSelectedFile() {
        openMore("download");
        click(row("e.pdf"), R.id.apps_select_check);
        click(bar(), R.id.btnInfo);
        Dialog info = dialog();
        assertEquals("e.pdf", ((TextView) info.findViewById(R.id.txtName)).getText().toString());
        assertEquals(new File(phone.download, "e.pdf").getPath(), ((TextView) info.findViewById(R.id.txtPath)).getText().toString());
    }

    @Test
    public void aFileOf3GbShowsItsSizeInItsRowAndItsInfo() throws Exception {
        // A 3 GB sparse file checks that sizes past an int are shown both in the row and in the
        // info dialog.
        PhoneStorage.bigFile(new File(phone.download, "big.pdf"));
        openMore("download");
        assertEquals("3.0 GB", ((TextView) row("big.pdf").findViewById(R.id.txtSized)).getText().toString());
        click(row("big.pdf"), R.id.apps_select_check);
        click(bar(), R.id.btnInfo);
        assertEquals("3.0 GB", ((TextView) dialog().findViewById(R.id.txtSize)).getText().toString());
    }

    @Test
    public void aVideoOnTheCardOpensAtItsOwnPath() throws Exception {
        // The card path lies outside storage/emulated/0, so no external root covers it.
        File clip = new File(tmp.getRoot(), "storage/1234-5678/movies/clip.mp4");
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        Item item = new Item();
        item.setFileName("clip.mp4");
        item.setFilePath(clip.getPath());
        // The screen is built straight from an items list and an mp4 type instead of through the
        // feed.
        more = Robolectric.buildActivity(ActivityMore.class, new Intent()
                .putExtra("items", new ArrayList<>(Arrays.asList(item))).putExtra("mimeType", "mp4")).setup().get();
        RecentPhone.idle();
        click(list().getChildAt(0), R.id.im_image_0);
        // Files outside the storage folder are shared under the provider's root entry.
        // FileProvider uses the canonical path, so the expected URI does too.
        assertEquals(Uri.parse("content://requestpermission.com.filetransfer_manager.provider/root" + clip.getCanonicalPath()),
                shadowOf(more).getNextStartedActivity().getData());
    }

    @Test
    public void sendOpensTheSendScreen() {
        openMore("download");
        click(row("f.txt"), R.id.apps_select_check);
        click(bar(), R.id.btnSend);
        Intent send = shadowOf(more).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("ShareFile", send.getStringExtra("name"));
    }

    private RecyclerView list() {
        return more.findViewById(R.id.lvItem);
    }

    private View row(String name) {
        // The row is found by its displayed name, so the tests don't depend on list order.
        return RecentPhone.row(list(), R.id.nameApp, name);
    }

    private View bar() {
        return more.findViewById(R.id.layoutBottom);
    }
}
