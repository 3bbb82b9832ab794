package requestpermission.com.filetransfer_manager.managerfile.recentfile;

/**
 * Callback that passes one String value, named position, rather than an index.
 */
public interface OnChangeClickListener {
    void onItemClickedChanged(String position);

}
