/*
 * Shows APK files in a sticky-header grid, one header per directory. setDatas takes raw paths,
 * gets Item objects from FileUtils.sortItemsDirectory and splits them into Section objects by
 * directory. The count and bind methods then read that sections list by index. Each bound row
 * checks Cache.selectedList to show or hide its selection marker, and row taps go to the
 * OnItemClickListener given at construction.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.home.Item;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;

public class ApkGridAdapter extends BaseHeaderAdapter2 {
    /**
     * Holds one group per run of consecutive items that share a directory, and each setDatas call
     * rebuilds it in full. Until setDatas runs, it is empty.
     */
    private ArrayList<Section> sections = new ArrayList<Section>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public ApkGridAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setDatas(List<String> files) {
        // The grouping below only merges neighbours, so a directory's items end up in one section
        // only if this call returns them next to each other.
        List<Item> items = FileUtils.sortItemsDirectory(files);
        sections.clear();
        // null never equals a directory, so the first item always opens a section.
        String curDir = null;
        Section current = null;
        for (Item item : items) {
            // Each directory gets its own section, titled with that directory.
            String itemDir = item.getFileDirectory();
            if (!itemDir.equals(curDir)) {
                // Closes the previous run before starting a new one. On the first item current is
                // still null, so nothing is added.
                if (current != null) {
                    sections.add(current);
                }
                curDir = itemDir;
                current = new Section();
                current.title = item.getFileDirectory();
            }

            if (current != null) {
                current.items.add(item);
            }
        }

        // Adds the final run, which the loop never closes. With no items, current is still null
        // and a null section is stored, so the count and bind methods below test for null.
        sections.add(current);
        // Rebinds every section, since the whole list was replaced.
        notifyAllSectionsDataSetChanged();
    }


    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        // A null section, which comes from an empty input list, counts as zero items.
        return sections.get(section) == null ? 0 : sections.get(section).items.size();
    }

    @Override
    public StickyHeaderGridAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_apk, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public StickyHeaderGridAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderGridAdapter.HeaderViewHolder holder, final int section) {
        if (sections.get(section) == null) return;
        Section s = sections.get(section);
        ((HeaderViewHolder) holder).titleText.setText(s.title + "(" + s.items.size() + ")");
    }

    @Override
    public void onBindItemViewHolder(StickyHeaderGridAdapter.ItemViewHolder holder, final int section, final int position) {
        if (sections.get(section) == null) return;
        final Section s = sections.get(section);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final Item item = s.items.get(position);
        // Builds a P2PFileInfo describing this file so it can be looked up in the shared selection
        // list. Whether it matches depends on how P2PFileInfo compares entries.
        P2PFileInfo info = new P2PFileInfo();
        info.name = item.getFileName();
        info.type = 1;
        // Reads the size from disk on every bind, and a missing file gives length 0.
        info.size = new File(item.getFilePath()).length();
        info.path = item.getFilePath();
        if (Cache.selectedList.contains(info)) {
            itemViewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.checkBox.setVisibility(View.GONE);
        }
        itemViewHolder.tvName.setText(FileUtils.getAppLabel(item.getFilePath()));
        itemViewHolder.tvFileSize.setText(FileUtils.getReadableFileSize(item.getFilePath()));
        itemViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section index is passed as the listener's position argument, not the row
                // position.
                onItemClickListener.onItemClick(v, section, item.getFileName(), item.getFilePath());
            }
        });

    }

    private class ItemViewHolder extends StickyHeaderGridAdapter.ItemViewHolder {
        private ImageView imIcon;
        private TextView tvName;
        private TextView tvFileSize;
        private RelativeLayout checkBox;
        private RelativeLayout contentLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            imIcon = itemView.findViewById(R.id.im_icon_apk);
            tvName = itemView.findViewById(R.id.tv_name_apk);
            tvFileSize = itemView.findViewById(R.id.tv_volume_apk);
            contentLayout = itemView.findViewById(R.id.itemContent);
            checkBox = (RelativeLayout) itemView.findViewById(R.id.ck_name_item_checkbox_apk);
        }
    }

    private class HeaderViewHolder extends StickyHeaderGridAdapter.HeaderViewHolder {
        TextView titleText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleTextView);
        }
    }

    /**
     * title is the directory shared by every item in items.
     */
    private class Section {
        String title;
        ArrayList<Item> items = new ArrayList<Item>();
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position, String fileName, String filePath);
    }

}
