/*
 * Holds string keys naming file categories for use elsewhere.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

public class Constant {

    public static final String ITEM = "ITEM";
    public static final String IMAGE = "IMAGE";
    public static final String MUSIC = "MUSIC";
    /**
     * The value is DOC, not DOCUMENT, so comparisons must use this constant rather than its name.
     */
    public static final String DOCUMENT = "DOC";
    public static final String TXT = "TXT";
    public static final String PDF = "PDF";
    public static final String ZIP = "ZIP";
    public static final String APK = "APK";
    public static final String VIDEO = "VIDEO";

}
