/*
 * Holds the name and path of one entry found by the storage scan.
 */
package requestpermission.com.filetransfer_manager.anylaze_storage;

/**
 * One row of the storage analyser: a file or folder found by the scan.
 */
public class ItemFolder {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
