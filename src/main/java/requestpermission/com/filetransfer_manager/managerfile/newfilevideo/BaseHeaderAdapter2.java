/*
 * Gives StickyHeaderGridAdapter do-nothing implementations plus a setDatas hook, so grid adapters
 * such as ApkGridAdapter can be held by one type and fed file paths.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import android.view.ViewGroup;

import java.util.List;

public class BaseHeaderAdapter2 extends StickyHeaderGridAdapter {

    /**
     * By default this ignores the paths, and subclasses override it to rebuild their sections.
     */
    public void setDatas(List<String> files) {

    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // These defaults supply no view holder, so subclasses override both create methods.
        return null;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int section) {

    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int section, int position) {

    }
}
