/*
 * Holds one language choice: a display name that the list adapter shows, and a code that the
 * language screen passes to Locale when the row is tapped.
 */
package requestpermission.com.filetransfer_manager.settings;

public class ObjectLanguage {
    private String language;
    private String mlanguage;
    public ObjectLanguage(String language, String mlanguage) {
        this.language = language;
        this.mlanguage = mlanguage;
    }
    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public String getMlanguage() {
        return mlanguage;
    }
    public void setMlanguage(String mlanguage) {
        this.mlanguage = mlanguage;
    }
}
