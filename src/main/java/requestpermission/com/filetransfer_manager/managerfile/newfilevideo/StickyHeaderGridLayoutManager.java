/*
 * Lays out a grid in which rows of the StickyHeaderGridAdapter header type span every column, and
 * draws a separate copy of the current section's header over the list through an item decoration.
 * The span lookup reads the adapter through mRecyclerView, which is set only on attach, so before
 * that every item spans one column. On each frame the decoration finds the section of the first
 * visible child and binds its own header holder to that section when the section changes. It then
 * shifts the holder up by as much as the next section's header intrudes. mPinnedHeader and
 * mPinnedSection cache that view between frames and are reset when the adapter or its items
 * change.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A grid of spanCount columns for a StickyHeaderGridAdapter: a header takes a whole row, and the
 * header of the section at the top stays drawn over the top until the next header pushes it up.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    /**
     * Set on attach; the span lookup reads the current adapter from it.
     */
    private RecyclerView mRecyclerView;
    private int mHeaderBottomOverlapMargin;
    /**
     * The holder drawn as the pinned header; created from the adapter on first draw and dropped
     * when the adapter changes, never added to the list as a child.
     */
    private RecyclerView.ViewHolder mPinnedHeader;
    /**
     * Section currently bound into mPinnedHeader; -1 forces a rebind on the next draw.
     */
    private int mPinnedSection = -1;

    /**
     * onDrawOver runs after the children are drawn, so the pinned header covers the rows under it.
     */
    private final RecyclerView.ItemDecoration mPinnedHeaderDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawPinnedHeader(c, parent);
        }
    };

    public StickyHeaderGridLayoutManager(int spanCount) {
        super(null, spanCount);
        // Headers take all spanCount columns so each one starts its own row; every other item
        // takes one column.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before attach there is no adapter to ask, so every item gets one column.
                RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
                if (adapter instanceof StickyHeaderGridAdapter
                        && adapter.getItemViewType(position) == StickyHeaderGridAdapter.TYPE_HEADER) {
                    return getSpanCount();
                }
                return 1;
            }
        });
    }

    /** How far the next header may run under the pinned one (its shadow) before pushing it up. */
    public void setHeaderBottomOverlapMargin(int margin) {
        mHeaderBottomOverlapMargin = margin;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // Paired with the removal in onDetachedFromWindow, so attaching again does not stack a
        // second decoration.
        view.addItemDecoration(mPinnedHeaderDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(mPinnedHeaderDecoration);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        // A new adapter may inflate a different header layout, so the next draw creates a fresh
        // holder.
        mPinnedHeader = null;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        // Positions may have moved, so the header is rebound on the next draw even when the
        // section number is unchanged.
        mPinnedSection = -1;
    }

    private void drawPinnedHeader(Canvas c, RecyclerView parent) {
        if (!(parent.getAdapter() instanceof StickyHeaderGridAdapter) || parent.getChildCount() == 0) {
            return;
        }
        StickyHeaderGridAdapter adapter = (StickyHeaderGridAdapter) parent.getAdapter();
        // The first child is the topmost visible row; its section decides which header is pinned.
        int top = parent.getChildAdapterPosition(parent.getChildAt(0));
        // A child with no adapter position cannot be mapped to a section, so nothing is drawn this
        // frame.
        if (top == RecyclerView.NO_POSITION) {
            return;
        }
        int section = adapter.getAdapterPositionSection(top);
        if (mPinnedHeader == null) {
            mPinnedHeader = adapter.onCreateViewHolder(parent, StickyHeaderGridAdapter.TYPE_HEADER);
            // A new holder is still unbound, so the cached section is cleared to force the bind
            // below.
            mPinnedSection = -1;
        }
        View header = mPinnedHeader.itemView;
        if (section != mPinnedSection) {
            // Binding at the section's header position gives the pinned view the same content as
            // that section's header row.
            adapter.onBindViewHolder(mPinnedHeader, adapter.getSectionHeaderPosition(section));
            // Measured to the list's inner width and its own wanted height, then laid out at 0,0;
            // the canvas translation below positions it.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mPinnedSection = section;
        }
        // The next section's header pushes the pinned one up as it reaches its bottom.
        int offset = 0;
        // The next header is searched only among visible children; when it is off screen the
        // offset stays 0.
        int nextHeader = adapter.getSectionHeaderPosition(section + 1);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == nextHeader) {
                // Example: paddingTop 0, header height 48, margin 4, next header top 30 gives 30 -
                // 0 - 48 + 4 = -14, so the pinned header is drawn 14 px higher; at top 60 the
                // result 16 is clamped to 0.
                offset = Math.min(0, child.getTop() - parent.getPaddingTop() - header.getHeight() + mHeaderBottomOverlapMargin);
            }
        }
        // save and restore keep the translation from leaking into anything else drawn on this
        // canvas.
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(c);
        c.restore();
    }
}
