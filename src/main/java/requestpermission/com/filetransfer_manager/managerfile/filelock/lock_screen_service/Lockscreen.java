/*
 * Starts and stops LockscreenService using the application context, so a caller's activity is
 * never kept alive by it.
 */
package requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the lock screen service (LockscreenService) for the whole app. It holds only the
 * application context, so a screen may ask for it and let it go.
 */
public class Lockscreen {
    private final Context context;

    private Lockscreen(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new wrapper. Any of them can stop a service that another started, because
     * the service is named by class, not by instance.
     */
    public static Lockscreen getInstance(Context context) {
        return new Lockscreen(context.getApplicationContext());
    }

    public void startLockscreenService() {
        // Repeated starts reach the one running service, so its onCreate and receiver registration
        // happen only once.
        context.startService(new Intent(context, LockscreenService.class));
    }

    public void stopLockscreenService() {
        context.stopService(new Intent(context, LockscreenService.class));
    }
}
