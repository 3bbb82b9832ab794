/*
 * Extends BaseFile with an app icon and package name, both plain fields set and read with no
 * checks.
 */
package requestpermission.com.filetransfer_manager.managerfile.query_file.model;

import android.graphics.drawable.Drawable;

/**
 * A file row that may stand for an installed app: its icon and package name.
 */
public class AppFile extends BaseFile {
    /**
     * Null until setAppIcon is called; nothing here loads it.
     */
    private Drawable appIcon;
    private String pkgName;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
