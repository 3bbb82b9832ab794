/*
 * Gives RecyclerView rows an entrance effect. The adapter calls onCreateViewHolder with each newly
 * inflated row view, which is placed one list-height below its slot, fully transparent, and then
 * animated back up and in.
 */
package requestpermission.com.filetransfer_manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Entrance animation for the rows of a RecyclerView: each row view slides up from below the list
 * and fades in as its adapter inflates it.
 */
public class RecyclerViewAnimator {
    /**
     * Milliseconds for both the slide and the fade, which run together on one animator.
     */
    private static final int DURATION = 400;

    private RecyclerView mRecyclerView;

    public RecyclerViewAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Runs only when a view is inflated, so recycled rows that are rebound do not animate again.
     */
    public void onCreateViewHolder(View item) {
        // The list is not laid out yet while its first rows are inflated; the screen height
        // stands in for it then.
        int height = mRecyclerView.getHeight() > 0 ? mRecyclerView.getHeight()
                : mRecyclerView.getResources().getDisplayMetrics().heightPixels;
        // Example: in a laid-out list 1200 px tall, a row starts 1200 px down and decelerates to 0
        // over 400 ms while alpha goes from 0 to 1.
        item.setTranslationY(height);
        item.setAlpha(0f);
        item.animate().translationY(0).alpha(1f).setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator()).start();
    }
}
