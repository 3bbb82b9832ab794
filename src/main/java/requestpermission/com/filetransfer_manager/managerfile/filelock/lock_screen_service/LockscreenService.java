/*
 * Watches for the screen turning off while it runs. On each screen-off broadcast it reads the
 * "ISLOCK" flag from SharedPreferencesUtil and, if the flag is true, opens LockActivity. The
 * receiver lives exactly as long as the service: it is registered in onCreate and unregistered in
 * onDestroy.
 */
package requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import requestpermission.com.filetransfer_manager.managerfile.filelock.LockActivity;

/**
 * Runs while the lock screen is on: each time the screen goes off it brings up the app's lock
 * screen (LockActivity, in a new task) if the "ISLOCK" flag is set.
 */
public class LockscreenService extends Service {
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is read on every screen-off, not at start, so changing it takes effect
            // without restarting the service.
            if (SharedPreferencesUtil.getBoolean("ISLOCK", false)) {
                Intent lock = new Intent(LockscreenService.this, LockActivity.class);
                // A service has no task of its own, so starting an activity from it needs
                // NEW_TASK.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lock);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off broadcasts are delivered only to receivers registered at runtime, so this
        // cannot move to the manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // Unregistering before super keeps the receiver from outliving the service.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
