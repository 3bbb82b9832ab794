/*
 * Drives the lock screen under Robolectric. It builds the lock activity, taps its activate button
 * once, and checks two effects of that tap: the lock screen service was asked to start, and the
 * ISLOCK preference now holds true.
 */
package requestpermission.com.filetransfer_manager.managerfile.filelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service.LockscreenService;
import requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    @Test
    public void activateButtonStartsTheLockScreenService() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the button exists and has its click listener
        // before the tap.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, new Intent(app, LockActivity.class)).setup().get();
        lock.findViewById(R.id.btnActivty).performClick();
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // False is only the default for a missing key, so this passes only if the tap stored true.
        assertTrue(SharedPreferencesUtil.getBoolean("ISLOCK", false));
    }
}
