/*
 * Tests MainActivity's wiring: each drawer entry starts its own screen, the bottom bar reaches the
 * screen's bottom edge once a feed card is checked, storage permissions are asked for at start,
 * and an SD card tree grant is both persisted and flagged in preferences.
 */
package requestpermission.com.filetransfer_manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import requestpermission.com.filetransfer_manager.anylaze_storage.ActivityAnylazeStorageNew;
import requestpermission.com.filetransfer_manager.home.ActivityFileManager;
import requestpermission.com.filetransfer_manager.home.RecentPhone;
import requestpermission.com.filetransfer_manager.managerfile.filesend.home.HoneSendActivity;
import requestpermission.com.filetransfer_manager.managerfile.invateyourfriend.ActivityInvaterFriend;
import requestpermission.com.filetransfer_manager.settings.ActivitySettings;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void drawerEntriesOpenTheirScreens() {
        // Order matches the drawer rows; null marks the divider row, which starts nothing and is
        // skipped.
        Class<?>[] screens = {ActivityFileManager.class, HoneSendActivity.class, ActivityAnylazeStorageNew.class, null, ActivityInvaterFriend.class, ActivitySettings.class};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int position = 0; position < screens.length; position++) {
            if (screens[position] == null) {
                continue;
            }
            // Goes through the ListView's item click with a null view; getNextStartedActivity
            // removes the intent it returns, so each assert sees only the latest start.
            activity.navList.performItemClick(null, position, position);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[position].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void feedFillsTheRestOfTheScreenWithItsBarAtTheBottom() throws Exception {
        new RecentPhone(tmp.getRoot());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecentPhone.idle();
        // The bar is measured after the first box of the "Camera" card is checked.
        RecentPhone.click(RecentPhone.card(activity, "Camera"), R.id.im_check_0);
        View bar = activity.findViewById(R.id.layoutBottom);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar ends at the bottom of the 470-pixel-high screen.
        assertEquals(470, at[1] + bar.getHeight());
    }

    @Test
    public void asksForStorageWhenNotHeld() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric grants no permissions by default, so setup leads to this request.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void sdCardGrantIsKeptAndRemembered() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A tree URI of the external storage documents provider, used as the picked SD card.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1A2B-3C4D%3A");

        // A cancelled result must leave the flag at its default of 0.
        activity.onActivityResult(Dialog_Access_SDCard.REQUEST_CODE_SDCARD, Activity.RESULT_CANCELED, null);
        assertEquals(0, PrefUtil.getInt(activity, "shdyyebsksledhsws", 0));

        activity.onActivityResult(Dialog_Access_SDCard.REQUEST_CODE_SDCARD, Activity.RESULT_OK, new Intent().setData(tree));
        // An OK result with data stores 1 under the key and keeps a persisted permission for the
        // tree.
        assertEquals(1, PrefUtil.getInt(activity, "shdyyebsksledhsws", 0));
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }
}
