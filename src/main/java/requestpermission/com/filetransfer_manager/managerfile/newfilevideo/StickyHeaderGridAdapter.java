/*
 * Lays out sections in one flat list: each section is one header row followed by its item rows.
 * Subclasses supply getSectionCount and getSectionItemCount plus the create and bind methods. The
 * base class maps every adapter position to a section and an offset, and sends it to the header or
 * item callbacks. Counts are recomputed on every call, so a change to the data needs
 * notifyAllSectionsDataSetChanged.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over sections: each section is its header followed by its items, laid
 * out one after another. Subclasses give the counts and the holders per section.
 */
public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * Defaults to no sections, which makes the list empty until a subclass overrides this.
     */
    public int getSectionCount() {
        return 0;
    }

    public int getSectionItemCount(int section) {
        return 0;
    }

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder holder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder holder, int section, int position);

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            // Each section adds one for its header. Sections of 2 and 3 items give 3 + 4 = 7 rows.
            count += 1 + getSectionItemCount(s);
        }
        return count;
    }

    /** The section the adapter position falls in. */
    public int getAdapterPositionSection(int position) {
        // Subtracts whole sections until the position falls inside one. With sections of 2 and 3,
        // position 4 goes 4 - 3 = 1, then 1 - 4 = -3, so it is in section 1. Past the end it
        // returns -1.
        for (int s = 0; s < getSectionCount(); s++) {
            position -= 1 + getSectionItemCount(s);
            if (position < 0) {
                return s;
            }
        }
        return -1;
    }

    /** The adapter position of the section's header. */
    public int getSectionHeaderPosition(int section) {
        // Sums the sizes of the earlier sections. In the example, section 1's header is at
        // position 3.
        int position = 0;
        for (int s = 0; s < section; s++) {
            position += 1 + getSectionItemCount(s);
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a header exactly when it sits at its section's header position, which here is
        // positions 0 and 3.
        return position == getSectionHeaderPosition(getAdapterPositionSection(position)) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses always receive 0 as the header or item type, so they see no finer view types.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = getAdapterPositionSection(position);
        // Offset 0 is the header, and items start at offset 1. Position 4 gives offset 1, so item
        // 0 of section 1.
        int offset = position - getSectionHeaderPosition(section);
        if (offset == 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, section);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, section, offset - 1);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
