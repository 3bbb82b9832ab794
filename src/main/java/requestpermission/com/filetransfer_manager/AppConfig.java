/*
 * Starts the app process: it keeps the one Application object in a static field and hands the
 * Context to the lock-screen preferences before any component runs.
 */
package requestpermission.com.filetransfer_manager;

import android.app.Application;

import requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service.SharedPreferencesUtil;

/**
 * The application: one instance for the process, reachable from code that has no Context.
 */
public class AppConfig extends Application {
    /**
     * Set in onCreate, so getInstance returns null if called before the Application has been
     * created.
     */
    private static AppConfig instance;

    public static AppConfig getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // This has to run before any SharedPreferencesUtil read or write, because that class holds
        // no preferences until init.
        SharedPreferencesUtil.init(this);
    }
}
