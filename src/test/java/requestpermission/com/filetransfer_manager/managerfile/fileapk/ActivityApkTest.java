/*
 * Tests the APK screen against a package manager that setUp fills with five user apps and one
 * system app. Each user app is backed by a 4096-byte file and an 8×8 bitmap icon. The activity
 * scans installed apps off the main thread and writes "Application: N (Apk)" into txtSize when
 * done. awaitList polls for that text, then awaitScan runs delayed main-thread work so the dialog
 * shown during the scan has settled. The row helper forces a layout so view holders exist before a
 * position is looked up. Maps sits at position 2 and is the app most tests act on.
 */
package requestpermission.com.filetransfer_manager.managerfile.fileapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityApkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File mapsApk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The Maps apk path is kept for the system package, the details dialog and the large-file
        // test.
        mapsApk = install("com.example.maps", "Maps");
        install("com.example.chat", "Chat");
        install("com.example.notes", "Notes");
        install("com.example.radio", "Radio");
        install("com.example.weather", "Weather");
        PackageInfo system = new PackageInfo();
        system.packageName = "com.android.phone";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        system.applicationInfo.sourceDir = mapsApk.getPath();
        // FLAG_SYSTEM marks this package as a system app, which the scan leaves out; borrowing
        // Maps' sourceDir gives it a real file.
        shadowOf(app.getPackageManager()).installPackage(system);
    }

    @Test
    public void scanListsTheUserAppsAndTheAdDialogGoesWhenTheAdFails() throws Exception {
        ActivityApk activity = scanned();

        // Five installed user apps plus the app under test make six.
        assertEquals("Application: 6 (Apk)", ((TextView) activity.findViewById(R.id.txtSize)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rlScan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleApk).getVisibility());
        // The user apps in label order, this app among them; the system app is left out.
        assertEquals("Chat.apk", ((TextView) row(activity, 0).findViewById(R.id.nameApp)).getText().toString());
        assertEquals("Maps.apk", ((TextView) row(activity, 2).findViewById(R.id.nameApp)).getText().toString());
        assertEquals("Weather.apk", ((TextView) row(activity, 5).findViewById(R.id.nameApp)).getText().toString());
        // The latest dialog, shown during the scan, is no longer showing once the scan has
        // settled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowOpenButtonShowsTheAppDetailsAndARowTapAsksToUninstall() throws Exception {
        ActivityApk activity = scanned();

        row(activity, 2).findViewById(R.id.btnOpenfile).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.example.maps"), details.getData());

        TextView size = activity.findViewById(R.id.txtSize);
        // Emptied so that awaitScan below waits for the rescan to fill it again, rather than
        // returning at once on the old text.
        size.setText("");
        row(activity, 2).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.maps"), uninstall.getData());
        // The list is scanned again behind the uninstall screen.
        awaitScan(activity);
        assertEquals("Application: 6 (Apk)", size.getText().toString());
    }

    @Test
    public void scanWithFewerThanFourAppsShowsOneIconPerApp() throws Exception {
        for (String pkg : new String[] {"com.example.chat", "com.example.notes", "com.example.radio", "com.example.weather"}) {
            shadowOf(app.getPackageManager()).removePackage(pkg);
        }
        ActivityApk activity = scanned();

        // Two apps remain: Maps and the app under test.
        assertEquals("Application: 2 (Apk)", ((TextView) activity.findViewById(R.id.txtSize)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_2)).getDrawable());
        // With two apps, img_2 gets an icon and img_3 stays empty, so icon slots beyond the app
        // count are left blank.
        assertNull(((ImageView) activity.findViewById(R.id.img_3)).getDrawable());
    }

    @Test
    public void detailsDialogCopiesThePathOpensTheAppAndCancels() throws Exception {
        // An adaptive or vector icon is no BitmapDrawable; the dialog shows it as it is.
        ColorDrawable icon = new ColorDrawable(Color.GREEN);
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("com.example.maps", icon);
        ComponentName main = new ComponentName("com.example.maps", "com.example.maps.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER activity for Maps gives the dialog's Open button a launch intent to
        // resolve.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        ActivityApk activity = scanned();

        Dialog dialog = details(activity);
        assertEquals(mapsApk.getPath(), ((TextView) dialog.findViewById(R.id.txtPath)).getText().toString());
        assertSame(icon, ((ImageView) dialog.findViewById(R.id.ivPhoto)).getDrawable());
        dialog.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the apk path on the clipboard and closes the dialog.
        assertEquals(mapsApk.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());

        // The dialog is opened again because Copy dismissed the first one.
        dialog = details(activity);
        dialog.findViewById(R.id.btnOpenfile).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAppOver2GbShowsItsSizeInTheRowAndTheDetails() throws Exception {
        // The 4096-byte apk is replaced by a large file before the scan reads sizes.
        PhoneStorage.bigFile(mapsApk);
        ActivityApk activity = scanned();
        assertEquals("3.0 GB", ((TextView) row(activity, 2).findViewById(R.id.txtSizeApp)).getText().toString());
        assertEquals("3.0 GB", ((TextView) details(activity).findViewById(R.id.txtSize)).getText().toString());
    }

    @Test
    public void leavingDuringTheScanShowsNoDialogAfterwards() throws Exception {
        ActivityController<ActivityApk> controller = Robolectric.buildActivity(ActivityApk.class).setup();
        // Waits only for the list, then leaves before the delayed work that awaitScan would run.
        awaitList(controller.get());
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Five seconds of looper time runs whatever the activity posted before it was destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A null latest dialog means no dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private Dialog details(ActivityApk activity) {
        // The details dialog is opened from the row's btnChangeLog.
        row(activity, 2).findViewById(R.id.btnChangeLog).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private File install(String pkg, String label) throws Exception {
        File apk = tmp.newFile(pkg + ".apk");
        // 4096 zero bytes give each app a known file size.
        Files.write(apk.toPath(), new byte[4096]);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        // nonLocalizedLabel is the label the list sorts by and shows as "<label>.apk".
        info.applicationInfo.nonLocalizedLabel = label;
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).installPackage(info);
        shadowOf(pm).setUnbadgedApplicationIcon(pkg,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        return apk;
    }

    private ActivityApk scanned() throws Exception {
        // setup() runs create, start and resume before the wait for the scan.
        return awaitScan(Robolectric.buildActivity(ActivityApk.class).setup().get());
    }

    private ActivityApk awaitScan(ActivityApk activity) throws Exception {
        awaitList(activity);
        // Advances the looper clock five seconds, so tasks the activity posted with a delay run
        // before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    private void awaitList(ActivityApk activity) throws Exception {
        TextView size = activity.findViewById(R.id.txtSize);
        // Up to 250 passes of 20 ms, about five seconds of real time, because the scan runs off
        // the main thread. On timeout it returns silently and leaves the later assertions to fail.
        for (int i = 0; i < 250 && size.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private View row(ActivityApk activity, int position) {
        RecyclerView list = activity.findViewById(R.id.lvItem);
        // A fixed 1080×1920 measure and layout makes the RecyclerView bind view holders. A
        // position that is not bound returns null, and reading itemView then throws a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
