package requestpermission.com.filetransfer_manager.managerfile.recentfile;

/**
 * Callback that passes one String value, named pisition, rather than an index.
 */
public interface OnChangeClickListener {
    void onItemClickedChanged(String pisition);

}
