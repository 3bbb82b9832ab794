/*
 * Package-private holder of one string key, named for enabling ads.
 */
package requestpermission.com.filetransfer_manager.managerfile.applock.locker;

abstract class VersionKeys {

    public static final String ENABLE_ADS = "com.twinone.option.1";
}
