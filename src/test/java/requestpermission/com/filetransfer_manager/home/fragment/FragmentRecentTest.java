/*
 * Drives the recent-files feed over a RecentPhone. It covers grouping into cards by folder and
 * age, checking files into the shared Cache.selectedList, opening files, the more screen, and the
 * bottom bar's copy, cut, delete, info and send actions. Each test builds a fresh phone and feed
 * in setUp. The bar shows only while the selection is non-empty, and a finished move or delete
 * empties the selection and hides the bar. Card order and counts come from the
 * FileManagerAdapter's list, read back through cards().
 */
package requestpermission.com.filetransfer_manager.home.fragment;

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
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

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
import java.util.List;

import requestpermission.com.filetransfer_manager.ActivityView_Picture;
import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.home.ActivityMore;
import requestpermission.com.filetransfer_manager.home.FileObject;
import requestpermission.com.filetransfer_manager.home.Item;
import requestpermission.com.filetransfer_manager.home.RecentPhone;
import requestpermission.com.filetransfer_manager.home.adapter.FileManagerAdapter;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class FragmentRecentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RecentPhone phone;
    private AppCompatActivity feed;

    @Before
    public void setUp() throws Exception {
        phone = new RecentPhone(tmp.getRoot());
        feed = RecentPhone.openFeed();
    }

    @Test
    public void feedGroupsRecentFilesByAgeAndFolder() {
        // Nine photos under Camera, six download files and one clip were written at setup time and
        // read "about 1 minute"; the 130-minute-old song reads "about 2 hours".
        assertEquals(Arrays.asList("Camera 9 about 1 minute", "download 6 about 1 minute",
                "movies 1 about 1 minute", "music 1 about 2 hours"), cards());
        // The download card with six files shows its more link; the movies card with one file
        // hides it.
        assertEquals(View.VISIBLE, card(feed, "download").findViewById(R.id.tv_more).getVisibility());
        assertEquals(View.GONE, card(feed, "movies").findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    public void checkingTwoFilesShowsTheBar() {
        assertEquals(View.GONE, bar().getVisibility());
        click(card(feed, "Camera"), R.id.im_check_0);
        click(card(feed, "download"), R.id.im_check_1);
        // Taps on different cards add to one shared selection.
        assertEquals(2, Cache.selectedList.size());
        assertEquals(View.VISIBLE, bar().getVisibility());
    }

    @Test
    public void tapOnAFileOpensIt() {
        click(card(feed, "Camera"), R.id.im_image_0);
        Intent picture = shadowOf(feed).getNextStartedActivity();
        assertEquals(ActivityView_Picture.class.getName(), picture.getComponent().getClassName());
        // Only the name prefix is checked, because all nine photos share one timestamp and which
        // one lands first is not fixed.
        assertTrue(new File(picture.getStringExtra("pathUrl")).getName().startsWith("IMG_"));

        View download = card(feed, "download");
        String name = ((TextView) download.findViewById(R.id.tv_file_name_1)).getText().toString();
        click(download, R.id.li_row_1);
        Intent view = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected URI is built from the name the row shows, under the app's provider
        // authority and its external_files path.
        assertEquals(Uri.parse("content://requestpermission.com.filetransfer_manager.provider/external_files/download/" + name), view.getData());
    }

    @Test
    public void moreOnAGroupListsItWhole() {
        click(card(feed, "Camera"), R.id.tv_more);
        Intent more = shadowOf(feed).getNextStartedActivity();
        assertEquals(ActivityMore.class.getName(), more.getComponent().getClassName());
        // The folder name travels as "alpha" and the extension as "mimeType", and the more screen
        // lists all nine Camera photos from them.
        assertEquals("Camera", more.getStringExtra("alpha"));
        assertEquals("png", more.getStringExtra("mimeType"));
        ActivityMore screen = Robolectric.buildActivity(ActivityMore.class, more).setup().get();
        assertEquals(9, ((RecyclerView) screen.findViewById(R.id.lvItem)).getAdapter().getItemCount());
    }

    @Test
    public void copyPutsTheSelectionIntoTheChosenFolder() {
        click(card(feed, "Camera"), R.id.im_check_0);
        P2PFileInfo photo = Cache.selectedList.get(0);
        click(bar(), R.id.btnCopy);
        pasteInto("backup");
        // The copy in the target folder takes the "copy" prefix on its name, while the source
        // stays.
        assertTrue(new File(phone.backup, "copy" + photo.name).isFile());
        assertTrue(new File(photo.path).isFile());
    }

    @Test
    public void moveKeepsTheNameAndLeavesAFileAlreadyThere() {
        click(card(feed, "download"), R.id.im_check_1);
        P2PFileInfo doc = Cache.selectedList.get(0);
        click(bar(), R.id.btnCut);
        // Pasting into the file's own folder moves nothing. download still holds six files and the
        // source stays. The selection is kept, so Cut can be tapped again without a new check.
        pasteInto("download");
        assertEquals(6, phone.download.list().length);
        assertTrue(new File(doc.path).isFile());

        click(bar(), R.id.btnCut);
        pasteInto("backup");
        assertTrue(new File(phone.backup, doc.name).isFile());
        assertFalse(new File(doc.path).exists());
        // After the move, the second card reads 6 - 1 = 5 files.
        assertEquals("download 5 about 1 minute", cards().get(1));
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals(View.GONE, bar().getVisibility());
    }

    @Test
    public void deleteTakesTheFilesOffDiskFeedAndSelection() {
        click(card(feed, "download"), R.id.im_check_1);
        click(card(feed, "download"), R.id.im_check_2);
        click(card(feed, "movies"), R.id.im_check_0);
        // The paths are read before deleting, because the delete empties the selection.
        List<String> deleted = Arrays.asList(Cache.selectedList.get(0).path, Cache.selectedList.get(1).path,
                Cache.selectedList.get(2).path);
        click(bar(), R.id.btnDelete);
        // The bar's btnDelete opens a confirmation dialog, and that dialog's own btnDelete
        // performs the delete.
        click(dialog().getWindow().getDecorView(), R.id.btnDelete);

        for (String path : deleted) {
            assertFalse(new File(path).exists());
        }
        // download drops from 6 to 4 files, and the movies card is gone with its only file.
        assertEquals(Arrays.asList("Camera 9 about 1 minute", "download 4 about 1 minute",
                "music 1 about 2 hours"), cards());
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals(View.GONE, bar().getVisibility());
    }

    @Test
    public void infoDescribesTheSelectedFile() {
        click(card(feed, "music"), R.id.im_check_1);
        click(bar(), R.id.btnInfo);
        Dialog info = dialog();
        assertEquals("song.mp3", text(info, R.id.txtName));
        assertEquals(new File(phone.storage, "music/song.mp3").getPath(), text(info, R.id.txtPath));
        // 22 bytes is the length of the text RecentPhone wrote into the song.
        assertEquals("22 B", text(info, R.id.txtSize));
    }

    @Test
    public void infoGivesTheSizeOfAFileOver2GB() throws Exception {
        // The file is added after setUp, so the feed is opened again to pick it up as a new
        // "videos" card.
        PhoneStorage.bigFile(new File(phone.storage, "music/videos/long.mp4"));
        feed = RecentPhone.openFeed();
        click(card(feed, "videos"), R.id.im_check_0);
        click(bar(), R.id.btnInfo);
        // About 3 GB is past 2^31 - 1 bytes, the largest int, yet it must still print as 3.0 GB.
        assertEquals("3.0 GB", text(dialog(), R.id.txtSize));
    }

    @Test
    public void dateSortGoesByTimeNotByDayOfMonth() throws Exception {
        File january = tmp.newFile("january.txt"), march = tmp.newFile("march.txt");
        january.setLastModified(1704888000000L); // 10 January 2024
        march.setLastModified(1709640000000L); // 5 March 2024
        // The march file comes first in the input. The january file is earlier in time but later
        // in day of month, so only a sort by full time puts it first, oldest first.
        List<Item> sorted = FileUtils.sortItemsDate(Arrays.asList(march.getPath(), january.getPath()));
        assertEquals("january.txt", sorted.get(0).getFileName());
    }

    @Test
    public void sendOpensTheSendScreen() {
        click(card(feed, "movies"), R.id.im_check_0);
        click(bar(), R.id.btnSend);
        assertEquals(SendActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    private View bar() {
        return feed.findViewById(R.id.layoutBottom);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Each card as "folder, file count, age", in feed order. */
    private List<String> cards() {
        // Each group gives its folder name and file count, and that folder's card gives the age
        // text. A group whose card is not attached makes card() throw AssertionError.
        RecyclerView rv = feed.findViewById(R.id.rc_view);
        List<String> out = new ArrayList<>();
        for (Object group : ((FileManagerAdapter) rv.getAdapter()).getList()) {
            View card = card(feed, ((FileObject) group).getAlpha());
            out.add(((FileObject) group).getAlpha() + " " + ((FileObject) group).getItems().size() + " "
                    + ((TextView) card.findViewById(R.id.tv_time_file)).getText());
        }
        return out;
    }
}
