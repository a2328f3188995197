/*
 * Watches RecyclerView scrolling and asks an EndlessAdapter to preload more items once few items
 * are left after the visible window. Each scroll callback reads the adapter's item count and finds
 * the first visible position through whichever layout manager was passed in. It takes the attached
 * child views as the visible window. The layout manager must be the one attached to the
 * RecyclerView being listened to, because positions come from it and not from the callback's view.
 */
package com.yahoo.mobile.client.android.libs.endless;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter;

public class EndlessPreloadTrigger extends RecyclerView.OnScrollListener {

    private final EndlessAdapter mAdapter;
    private final int mPreloadThreshold;
    private final RecyclerView.LayoutManager mLayoutManager;
    private int[] mTempIntArray;

    public EndlessPreloadTrigger(RecyclerView.LayoutManager layoutManager,
                                 EndlessAdapter adapter,
                                 int preloadThreshold) {

        mLayoutManager = layoutManager;
        mAdapter = adapter;
        // A negative threshold becomes 0. Preloading then starts only once remaining drops below
        // zero, which is when the window reaches the last item.
        mPreloadThreshold = Math.max(0, preloadThreshold);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = mAdapter.getItemCount();
        int last = total - 1;
        int first = getFirstVisibleItemPosition();
        int visible = recyclerView.getChildCount();

        // Counts the items past the visible window. With 20 items (last 19), first visible 10 and
        // 5 children, remaining is 19 - 10 - 5 = 4, so a threshold of 5 triggers a preload while a
        // threshold of 4 does not.
        int remaining = last - first - visible;

        // dx and dy are ignored, so this check runs on every scroll callback in either direction.
        // preloadInBackground can be called again on each callback while the condition holds.
        if (remaining < mPreloadThreshold) {
            mAdapter.preloadInBackground();
        }
    }

    /**
     * Reuses one array for the {@link StaggeredGridLayoutManager}, recreating it when
     * the required size changes.
     * @return array for first visible item position in each StaggeredGridLayoutManager span,
     * or null for other layout managers
     */
    private
    int[] getTempIntArray() {
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mLayoutManager;
            if (mTempIntArray == null || mTempIntArray.length != layoutManager.getSpanCount()) {
                mTempIntArray = new int[layoutManager.getSpanCount()];
            }
            return mTempIntArray;
        }
        else {
            return null;
        }
    }

    /**
     * @return first visible item position
     */
    private
    int getFirstVisibleItemPosition() {
        // Stays 0 for layout managers not handled below, which makes remaining count from the top
        // of the list.
        int position = 0;
        if (mLayoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

        } else if (mLayoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] tempIntArray = getTempIntArray();
            if (tempIntArray != null) {
                ((StaggeredGridLayoutManager) mLayoutManager).findFirstVisibleItemPositions(tempIntArray);
                // Only the first span's position is used, as one value stands for the whole
                // staggered grid.
                position = tempIntArray[0];
            }
        }
        return position;
    }
}
