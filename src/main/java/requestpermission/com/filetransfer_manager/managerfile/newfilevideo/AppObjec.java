/*
 * Holds one APK entry: its file path, app name, size text and whether the app is installed. Only
 * the name can be read back, through getTitle.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

/**
 * One APK file in the lists: its path, app name, size text and whether the app is installed.
 * getTitle() is the sort key: the app name.
 */
public class AppObjec {
    private String filePath;
    private String appName;
    private String appSize;
    private boolean installed;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    /**
     * Returns the app name, which the lists sort by, so it is null until setAppName is called.
     */
    public String getTitle() {
        return appName;
    }
}
