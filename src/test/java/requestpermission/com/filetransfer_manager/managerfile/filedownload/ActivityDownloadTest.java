/*
 * Tests ActivityDownload on four files in storage/download of 1, 2, 3 and 4 KB, plus an empty
 * documents folder as a paste target. start(key) opens the screen with the "key" extra: 0 lists
 * download and 1 lists movies. Rows and picker rows are found by their shown name after a forced
 * layout. check() taps a row's checkbox, which adds to or removes from the static
 * Cache.selectedList that the title, bottom bar, back icon and actions all read. setUp and
 * tearDown clear that list because it outlives each activity.
 */
package requestpermission.com.filetransfer_manager.managerfile.filedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import requestpermission.com.filetransfer_manager.ActivityView_Picture;
import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityDownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File storage;
    private File download;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        storage = PhoneStorage.prepare(tmp.getRoot());
        download = new File(storage, "download");
        download.mkdirs();
        // documents gives the copy/move picker a folder other than download.
        new File(storage, "documents").mkdirs();
        write(download, "photo.png", 1024);
        write(download, "report.pdf", 2048);
        write(download, "notes.txt", 3072);
        write(download, "song.mp3", 4096);
        Cache.selectedList.clear();
    }

    @After
    public void tearDown() {
        Cache.selectedList.clear();
    }

    @Test
    public void listsTheDownloadsWithTheirTotalSizeAndTheMoviesUnderKey() throws Exception {
        ActivityDownload activity = start(0);
        assertEquals("Downloads", text(activity, R.id.txtTitle));
        // 1024 + 2048 + 3072 + 4096 = 10,240 bytes, printed as 10.0 KB.
        assertEquals("Total size: 10.0 KB", text(activity, R.id.txtSize));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.lvItem)).getAdapter().getItemCount());
        assertEquals("2.0 KB", ((TextView) row(activity, "report.pdf").findViewById(R.id.txtSized)).getText().toString());

        // With key 1 the screen reads storage/movies, so its total is only this file's 5120 bytes,
        // 5.0 KB.
        write(new File(storage, "movies"), "trip.mp4", 5120);
        ActivityDownload movies = start(1);
        assertEquals("Movies", text(movies, R.id.txtTitle));
        assertEquals("Total size: 5.0 KB", text(movies, R.id.txtSize));
        // Called only for the AssertionError it throws when the row is missing.
        row(movies, "trip.mp4");
    }

    @Test
    public void selectingShowsTheCountAndBarAndTheBackIconClearsItBeforeLeaving() throws Exception {
        ActivityDownload activity = start(0);
        check(activity, "report.pdf");
        check(activity, "notes.txt");
        // While anything is selected, the title shows the count and the back icon becomes close.
        assertEquals("2 File(s) selected", text(activity, R.id.txtTitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals(R.drawable.close, icon(activity));
        // A second tap on a checked row unchecks it; at zero the title, bar and icon go back.
        check(activity, "notes.txt");
        assertEquals("1 File(s) selected", text(activity, R.id.txtTitle));
        check(activity, "report.pdf");
        assertEquals("Downloads", text(activity, R.id.txtTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());

        check(activity, "song.mp3");
        // With a selection, back only clears it and the screen stays; the next back finishes.
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals("Downloads", text(activity, R.id.txtTitle));
        assertEquals(R.drawable.onback, icon(activity));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openShowsPicturesInAppOthersThroughViewAndTextWithoutAViewer() throws Exception {
        ActivityDownload activity = start(0);
        row(activity, "photo.png").findViewById(R.id.btnOpenFile).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityView_Picture.class.getName(), picture.getComponent().getClassName());
        assertEquals(new File(download, "photo.png").getPath(), picture.getStringExtra("pathUrl"));

        row(activity, "report.pdf").findViewById(R.id.btnOpenFile).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Non-picture files go out as ACTION_VIEW with a content URI from the app's provider and
        // the file's MIME type.
        assertEquals(Uri.parse("content://requestpermission.com.filetransfer_manager.provider/external_files/download/report.pdf"), view.getData());
        assertEquals("application/pdf", view.getType());

        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which sends the text file to ViewTextActivity instead.
        shadowOf(app).checkActivities(true);
        row(activity, "notes.txt").findViewById(R.id.btnOpenFile).performClick();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewTextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(new File(download, "notes.txt").getPath(), text.getStringExtra("path"));
    }

    @Test
    public void copyAndMoveLandInThePickedFolderAndNotOntoThemselves() throws Exception {
        ActivityDownload activity = start(0);
        check(activity, "report.pdf");
        activity.findViewById(R.id.btnCopy).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        pickerRow(picker, "documents").performClick();
        picker.findViewById(R.id.btnPass).performClick();
        // A copy into another folder takes the "copy" prefix, and the source stays.
        assertTrue(new File(storage, "documents/copyreport.pdf").isFile());
        assertTrue(new File(download, "report.pdf").isFile());
        // The selection survives a copy, so the next Copy and Cut need no new check.
        picker.findViewById(R.id.btnCancel).performClick();

        activity.findViewById(R.id.btnCopy).performClick();
        picker = ShadowDialog.getLatestDialog();
        pickerRow(picker, "download").performClick();
        picker.findViewById(R.id.btnPass).performClick();
        // Copying into the file's own folder writes nothing.
        assertFalse(new File(download, "copyreport.pdf").exists());
        picker.findViewById(R.id.btnCancel).performClick();

        activity.findViewById(R.id.btnCut).performClick();
        picker = ShadowDialog.getLatestDialog();
        pickerRow(picker, "documents").performClick();
        picker.findViewById(R.id.btnPass).performClick();
        assertTrue(new File(storage, "documents/report.pdf").isFile());
        assertFalse(new File(download, "report.pdf").exists());
        // 10,240 - 2,048 = 8,192 bytes, printed as 8.0 KB, and the list drops to three rows.
        assertEquals("Total size: 8.0 KB", text(activity, R.id.txtSize));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.lvItem)).getAdapter().getItemCount());
        assertTrue(Cache.selectedList.isEmpty());
        assertEquals("Downloads", text(activity, R.id.txtTitle));
    }

    @Test
    public void deleteRemovesTheFilesAndLeavesSelectionMode() throws Exception {
        ActivityDownload activity = start(0);
        check(activity, "report.pdf");
        check(activity, "song.mp3");
        activity.findViewById(R.id.btnDelete).performClick();
        // The bar's btnDelete opens the confirmation dialog, and the dialog's btnDelete performs
        // the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();

        assertFalse(new File(download, "report.pdf").exists());
        assertFalse(new File(download, "song.mp3").exists());
        // 10,240 - 2,048 - 4,096 = 4,096 bytes, printed as 4.0 KB.
        assertEquals("Total size: 4.0 KB", text(activity, R.id.txtSize));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.lvItem)).getAdapter().getItemCount());
        assertEquals("Downloads", text(activity, R.id.txtTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals(R.drawable.onback, icon(activity));
        // Selection mode is already left, so a single back finishes the screen.
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoDescribesTheFileAndCopiesItsPathAndSendOpensTheSendScreen() throws Exception {
        ActivityDownload activity = start(0);
        check(activity, "notes.txt");
        activity.findViewById(R.id.btnInfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        String path = new File(download, "notes.txt").getPath();
        assertEquals("notes.txt", ((TextView) info.findViewById(R.id.txtName)).getText().toString());
        // 3072 bytes print as 3.0 KB.
        assertEquals("3.0 KB", ((TextView) info.findViewById(R.id.txtSize)).getText().toString());
        info.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(path, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(info.isShowing());

        activity.findViewById(R.id.btnSend).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        // Send keeps the selection, which still holds the notes file's path.
        assertEquals(path, Cache.selectedList.get(0).path);
    }

    @Test
    public void aFileOver2GbShowsItsSizeInTheRowAndInfoAndAnUnlistedKindGetsTheFileIcon() throws Exception {
        write(download, "readme.md", 10);
        // A file past int's byte range must still show 3.0 GB both in its row and in the info
        // dialog.
        PhoneStorage.bigFile(new File(download, "backup.zip"));
        ActivityDownload activity = start(0);
        assertEquals("3.0 GB", ((TextView) row(activity, "backup.zip").findViewById(R.id.txtSized)).getText().toString());
        ImageView icon = row(activity, "readme.md").findViewById(R.id.photo);
        // .md has no icon of its own in the list, so its row falls back to ic_file.
        assertEquals(R.drawable.ic_file, shadowOf(icon.getDrawable()).getCreatedFromResId());
        check(activity, "backup.zip");
        activity.findViewById(R.id.btnInfo).performClick();
        assertEquals("3.0 GB", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtSize)).getText().toString());
    }

    private ActivityDownload start(int key) {
        Intent intent = new Intent(app, ActivityDownload.class).putExtra("key", key);
        ActivityDownload activity = Robolectric.buildActivity(ActivityDownload.class, intent).setup().get();
        // Runs the work posted while the list loads, so rows and totals are present on return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void check(ActivityDownload activity, String name) {
        row(activity, name).findViewById(R.id.apps_select_check).performClick();
    }

    private View row(ActivityDownload activity, String name) {
        return rowNamed((RecyclerView) activity.findViewById(R.id.lvItem), R.id.nameApp, name);
    }

    private View pickerRow(Dialog picker, String name) {
        return rowNamed((RecyclerView) picker.findViewById(R.id.recycler), R.id.name, name);
    }

    private View rowNamed(RecyclerView list, int nameId, String name) {
        // Forces a measure and layout so the RecyclerView has attached rows. Only attached
        // children are checked, and a miss throws AssertionError.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(nameId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private String text(ActivityDownload activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon(ActivityDownload activity) {
        // The resource id the back button's drawable came from: close while selecting, onback
        // otherwise.
        return shadowOf(((ImageView) activity.findViewById(R.id.btnBack)).getDrawable()).getCreatedFromResId();
    }

    private static void write(File folder, String name, int size) throws Exception {
        folder.mkdirs();
        // Writes size zero bytes, so every expected size is exact.
        Files.write(new File(folder, name).toPath(), new byte[size]);
    }
}
