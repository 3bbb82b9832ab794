/*
 * Checks the invite screen's three ways of passing on the app's own APK: a share chooser, a share
 * aimed at Bluetooth, and a hotspot transfer that adds the APK to the shared selection and opens
 * the send screen. setUp writes a 1234-byte file and points the installed package's source paths
 * at it, so every path and size the screen reports can be compared with that file.
 */
package requestpermission.com.filetransfer_manager.managerfile.invateyourfriend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityInvaterFriendTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File apk;
    private ActivityInvaterFriend activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        apk = tmp.newFile("base.apk");
        Files.write(apk.toPath(), new byte[1234]);
        // The shadow hands back the package manager's own record for this app, so setting its
        // source paths changes what the activity reads.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.sourceDir = apk.getPath();
        info.publicSourceDir = apk.getPath();
        // The selection is cleared before the activity is built as well as after each test, since
        // it is static and other test classes use it too.
        Cache.selectedList.clear();
        activity = Robolectric.buildActivity(ActivityInvaterFriend.class).setup().get();
    }

    @After
    public void tearDown() {
        Cache.selectedList.clear();
    }

    @Test
    public void moreSharesTheApkThroughTheChooser() {
        activity.findViewById(R.id.btnMore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so type and stream are checked
        // on that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/vnd.android.package-archive", share.getType());
        assertEquals(Uri.fromFile(apk), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void bluetoothSharesTheApkToBluetoothOnly() {
        activity.findViewById(R.id.bluetooth).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner intent names one package, which limits the share to that app.
        assertEquals("com.android.bluetooth", share.getPackage());
        assertEquals(Uri.fromFile(apk), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void hotspotAppendsTheApkToTheSelectionAndOpensSendActivity() {
        P2PFileInfo picked = new P2PFileInfo();
        picked.path = "/storage/emulated/0/download/notes.txt";
        // A file picked earlier is already selected, so the APK must be appended after it, not
        // replace it.
        Cache.selectedList.add(picked);

        activity.findViewById(R.id.btnhostport).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("Transfer App", send.getStringExtra("name"));
        assertEquals(2, Cache.selectedList.size());
        assertEquals(apk.getPath(), Cache.selectedList.get(1).path);
        // 1234 is the length written in setUp, so the size is taken from the file itself.
        assertEquals(1234, Cache.selectedList.get(1).size);

        // Tapping again, back from the send screen, adds nothing.
        activity.findViewById(R.id.btnhostport).performClick();
        assertEquals(2, Cache.selectedList.size());
    }
}
