/*
 * Plain mutable holder pairing a float value with a String suffix.
 */
package requestpermission.com.filetransfer_manager;

public class StorageSize {
    public float value;
    public String suffix;
}
