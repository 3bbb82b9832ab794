/*
 * Global constants: a debug switch set to off and an apps-per-interstitial count of 1.
 */
package requestpermission.com.filetransfer_manager.managerfile.applock.locker;

public abstract class Constants {

    public static final boolean DEBUG = false;

    public static final int APPS_PER_INTERSTITIAL = 1;
}
