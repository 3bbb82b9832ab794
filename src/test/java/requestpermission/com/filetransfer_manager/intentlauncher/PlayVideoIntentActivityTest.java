/*
 * Checks that a VIEW intent for an mp4 file resolves to PlayVideoIntentActivity, and that the
 * activity hands the file's URI to its JZVideoPlayerStandard. It also checks that pressing back
 * starts MainActivity at the root of a new, cleared task.
 */
package requestpermission.com.filetransfer_manager.intentlauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.jzvd.JZVideoPlayerStandard;
import requestpermission.com.filetransfer_manager.MainActivity;
import requestpermission.com.filetransfer_manager.R;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoIntentActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void viewIntentPlaysTheFileAndBackGoesHome() throws Exception {
        File video = tmp.newFile("clip.mp4");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4");
        // Resolution goes through the manifest's intent filters, so this fails if the activity no
        // longer claims video/mp4 views.
        assertEquals(PlayVideoIntentActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(view, 0).activityInfo.name);

        PlayVideoIntentActivity activity = Robolectric.buildActivity(PlayVideoIntentActivity.class, view).setup().get();
        JZVideoPlayerStandard player = activity.findViewById(R.id.videoplayer);
        assertEquals(Uri.fromFile(video).toString(), player.getCurrentUrl());

        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The whole flag set is compared, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
