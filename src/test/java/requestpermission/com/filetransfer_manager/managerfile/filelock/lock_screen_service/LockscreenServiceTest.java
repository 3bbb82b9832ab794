/*
 * Checks that the lock screen service answers a screen-off broadcast by starting the lock activity
 * in a new task, and does so only while ISLOCK is true and the service is alive. screenOff sends
 * the broadcast, drains the main looper so the registered receiver runs, and returns the next
 * started activity, or null when none was started.
 */
package requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import requestpermission.com.filetransfer_manager.managerfile.filelock.LockActivity;

@RunWith(RobolectricTestRunner.class)
public class LockscreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffBringsUpTheLockScreenOnlyWhileLockedAndRunning() {
        // create() and startCommand bring the service up to where it listens; the controller is
        // kept so the service can be destroyed at the end.
        ServiceController<LockscreenService> service = Robolectric.buildService(LockscreenService.class).create().startCommand(0, 1);

        SharedPreferencesUtil.setBoolean("ISLOCK", true);
        Intent lock = screenOff();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        SharedPreferencesUtil.setBoolean("ISLOCK", false);
        assertNull(screenOff());

        // ISLOCK is set back to true first, so the final null can come only from the destroyed
        // service.
        SharedPreferencesUtil.setBoolean("ISLOCK", true);
        service.destroy();
        assertNull(screenOff());
    }
}
