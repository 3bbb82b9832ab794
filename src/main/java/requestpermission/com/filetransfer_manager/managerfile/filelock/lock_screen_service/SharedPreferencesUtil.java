/*
 * Stores the lock-screen booleans in the private "lock_screen" preference file through static
 * methods. AppConfig calls init once at process start, and after that the service and screens read
 * and write flags with no Context.
 */
package requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock-screen flags, readable without a Context: AppConfig hands over the application context at start.
 */
public class SharedPreferencesUtil {
    /**
     * Null until init runs, so any get or set before that throws.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("lock_screen", Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value) {
        // apply() writes to disk in the background. The new value is visible to getBoolean at once
        // in this process.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
