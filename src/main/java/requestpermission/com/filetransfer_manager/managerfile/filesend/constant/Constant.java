/*
 * Holds shared message codes, a fixed server address and the hotspot SSID prefix.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.constant;

import requestpermission.com.filetransfer_manager.AppConfig;
import requestpermission.com.filetransfer_manager.R;

public class Constant {


    public interface MSG {

        int PICTURE_OK = 0;

        int APP_OK = 1;
    }
    public static final String FREE_SERVER = "192.168.43.1";
    /**
     * Read from the app_name resource when the class is first loaded, so AppConfig must be ready
     * before then.
     */
    public static final String WIFI_HOT_SPOT_SSID_PREFIX= AppConfig.getInstance().getString(R.string.app_name);
}
