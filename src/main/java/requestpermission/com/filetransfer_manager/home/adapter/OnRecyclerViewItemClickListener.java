/*
 * Callback pair for reporting a click by component and position, optionally with a column.
 */
package requestpermission.com.filetransfer_manager.home.adapter;

public interface OnRecyclerViewItemClickListener {
    void onRecyclerViewItemClicked(int component, int position);
    void onRecyclerViewItemClicked(int component, int position,int column);
}
