/*
 * Robolectric tests of ActivitySettings and LanguageActivity that cover the smart-lock switch,
 * language choice, clearing the cache, the version toast and the back arrows. Rows are tapped
 * through tap(), which clicks the ripple's single child and then idles the main looper so posted
 * dialogs and toasts exist before the asserts run. Preferences outlive an activity within a test,
 * and the smart-lock test relies on this: a second openSettings() must reflect the first one's
 * switch change.
 */
package requestpermission.com.filetransfer_manager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service.LockscreenService;
import requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service.SharedPreferencesUtil;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivitySettings openSettings() {
        return Robolectric.buildActivity(ActivitySettings.class, new Intent(app, ActivitySettings.class)).setup().get();
    }

    /** Taps a ripple row: the ripple hands the tap to its one child. */
    private static void tap(Activity activity, int rippleId) {
        ((ViewGroup) activity.findViewById(rippleId)).getChildAt(0).performClick();
        // Without this idle, work that the click posts to the main looper, such as a dialog or
        // toast, would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smartLockSwitchStartsTheServiceOnFreshInstallAndStopsItWhenTurnedOff() {
        ((Switch) openSettings().findViewById(R.id.swSmartLock)).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenService.class.getName(), started.getComponent().getClassName());
        // The getInt default (0 here, 1 at the turn-off check) is the opposite of the expected
        // value, so a passing assert proves the value was written.
        assertEquals(1, PrefUtil.getInt(app, "SmartLock", 0));
        assertTrue(SharedPreferencesUtil.getBoolean("ISLOCK", false));

        // A new activity reads the stored state, so its switch must come up checked, and clicking
        // it turns the lock off.
        Switch reopened = openSettings().findViewById(R.id.swSmartLock);
        assertTrue(reopened.isChecked());
        reopened.performClick();
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, PrefUtil.getInt(app, "SmartLock", 1));
    }

    @Test
    public void pickingALanguageAppliesItsLocaleAndReopensSettings() {
        ActivitySettings settings = openSettings();
        tap(settings, R.id.ripple2);
        Intent open = shadowOf(settings).getNextStartedActivity();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = language.findViewById(R.id.lvItem);
        // Child 1 is expected to be the Germany row, which is confirmed by its label before the
        // click.
        View germany = list.getChildAt(1);
        assertEquals("Germany", ((TextView) germany.findViewById(R.id.general)).getText().toString());
        list.performItemClick(germany, 1, list.getItemIdAtPosition(1));

        assertEquals("de", language.getResources().getConfiguration().locale.getLanguage());
        // Choosing a language must both apply the locale and restart settings, and then finish the
        // language screen.
        assertEquals(ActivitySettings.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        assertTrue(language.isFinishing());
    }

    @Test
    public void japanKoreaAndChinaApplyTheirLanguageCodes() {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, new Intent(app, LanguageActivity.class)).setup().get();
        ListView list = language.findViewById(R.id.lvItem);
        // Positions 7, 8 and 14 pair with "ja", "ko" and "zh". The clicks pass a null view, so
        // this passes only while the item handler uses position or id, not the view.
        int[] rows = {7, 8, 14};
        String[] codes = {"ja", "ko", "zh"};
        for (int k = 0; k < rows.length; k++) {
            list.performItemClick(null, rows[k], rows[k]);
            assertEquals(codes[k], language.getResources().getConfiguration().locale.getLanguage());
        }
    }

    @Test
    public void clearCacheAsksThenDeletesTheFolderItNames() throws Exception {
        // Storage is prepared under the temporary folder before settings open, as in the send
        // tests.
        PhoneStorage.prepare(tmp.getRoot());
        ActivitySettings settings = openSettings();
        // The suffix is appended to the storage path string with no separator, so this folder is a
        // sibling of the storage directory, not a child of it.
        File cached = new File(Environment.getExternalStorageDirectory().toString() + "XXXXXX");
        // The folder holds a file, so only a deletion that also removes its contents makes the
        // final assert pass.
        assertTrue(cached.mkdirs() && new File(cached, "thumb.jpg").createNewFile());

        tap(settings, R.id.ripple10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The folder must still exist while the dialog shows: nothing is deleted before the user
        // confirms.
        assertTrue(cached.exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // This waits up to 100 × 50 ms, because the deletion may finish after the click returns.
        for (int i = 0; i < 100 && cached.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(cached.exists());
    }

    @Test
    public void versionRowShowsItsToast() {
        tap(openSettings(), R.id.ripplesss);
        assertEquals("This is the latest version.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backArrowsCloseSettingsAndLanguages() {
        ActivitySettings settings = openSettings();
        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, new Intent(app, LanguageActivity.class)).setup().get();
        language.findViewById(R.id.btnBack).performClick();
        assertTrue(language.isFinishing());
        // Leaving languages by the back arrow must start nothing, unlike picking a language, which
        // reopens settings.
        assertNull(shadowOf(language).getNextStartedActivity());
    }
}
