/*
 * A music file type that adds no fields or behavior to BaseFile.
 */
package requestpermission.com.filetransfer_manager.managerfile.query_file.model;

public class MusicModel extends BaseFile {
}
