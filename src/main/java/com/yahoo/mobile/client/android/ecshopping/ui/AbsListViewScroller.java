/*
 * Keeps a running estimate of how far an AbsListView has scrolled vertically and passes it on to
 * an IScrollable.OnScrollListener. The constructor registers this object as the list's own scroll
 * listener. Each onScroll call extends a list of cumulative item heights up to the last visible
 * item. It then takes the offset as the summed height of the items above the first visible one,
 * plus how far that item's top has moved up. Call reset() before the adapter data changes, because
 * the stored sums are never recomputed on their own.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Deal with list view scroll event.
 */
public class AbsListViewScroller implements IScrollable, AbsListView.OnScrollListener {

    private IScrollable.OnScrollListener mOnScrollListener;
    /**
     * Entry k holds the total height of items 0..k. For example, heights 100, 150 and 120 give
     * [100, 250, 370].
     */
    private ArrayList<Integer> mViewHeights; // cumulative heights ending from each item
    private int offsetY;
    /**
     * Keyed by adapter view type. Holds the measured height for items that were never on screen,
     * so each type is inflated and measured at most once until reset.
     */
    private SparseIntArray mViewHeightForType; // Assume heights in each type won't vary as in a view pool

    public AbsListViewScroller(AbsListView absListView) {
        absListView.setOnScrollListener(this);
    }

    @Override
    public IScrollable.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    @Override
    public int getScrollY() {
        return offsetY;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With an empty adapter nothing is updated, and the last offset and listener state stay as
        // they were.
        if (totalItemCount > 0) {
            if (mViewHeights == null) {
                mViewHeights = new ArrayList<>(totalItemCount);
            }
            if (mViewHeightForType == null) {
                mViewHeightForType = new SparseIntArray();
            }

            int i;
            // The list only grows, one adapter position per pass, up to the last visible item.
            // Positions already summed keep their height even if the item later changes size.
            while (mViewHeights.size() < firstVisibleItem + visibleItemCount) {
                View v;
                int adapterIndex = mViewHeights.size();
                int visibleIndex = adapterIndex - firstVisibleItem;
                // A negative index means this position lies above the first visible item and has
                // no child view. This happens when the first callback, or a jump, starts past
                // positions that were never summed.
                if (visibleIndex < 0) {
                    // Invisible view, compute anyway
                    ListAdapter adapter = view.getAdapter();
                    int type = adapter.getItemViewType(mViewHeights.size());
                    int cachedHeight = mViewHeightForType.get(type, -1);
                    if (cachedHeight < 0) {
                        v = adapter.getView(mViewHeights.size(), null, view);
                        // MeasureSpec 0 is UNSPECIFIED, so the view reports its natural height
                        // without limits from the parent.
                        v.measure(0, 0);
                        // Assume heights won't vary in each type
                        i = v.getMeasuredHeight();
                        mViewHeightForType.put(type, i);
                    } else {
                        // use previous result
                        i = cachedHeight;
                    }
                } else {
                    // visible view
                    v = view.getChildAt(visibleIndex);
                    i = v.getHeight();
                }

                // Each new entry adds the item's height to the previous total, so the list stays
                // cumulative.
                if (mViewHeights.size() == 0) {
                    mViewHeights.add(Integer.valueOf(i));
                } else {
                    mViewHeights.add(i + mViewHeights.get(mViewHeights.size() - 1));
                }
            }

            View child = view.getChildAt(0);
            if (child == null) {
                offsetY = 0;
            } else {
                int top;
                if (firstVisibleItem == 0) {
                    top = 0;
                } else {
                    top = mViewHeights.get(firstVisibleItem - 1);
                }
                // Example: with sums [100, 250, 370], firstVisibleItem 2 and child top -30, top is
                // 250 and offsetY is 250 - (-30) = 280.
                offsetY = top - child.getTop();
            }

            if (mOnScrollListener != null) {
                // When every item fits on screen there is nothing to scroll, so the listener gets
                // onOverScrolled(false) instead of an offset.
                if (visibleItemCount >= totalItemCount) {
                    mOnScrollListener.onOverScrolled(false);
                } else {
                    mOnScrollListener.onScroll(this, 0, offsetY);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a touch drag and the return to idle are forwarded. Flinging is ignored
        // here.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollBegin(this, 0, offsetY);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollEnd(this, 0, offsetY, 0f);
                }
                break;
        }
    }

    /**
     * Clear previous scroll parameters. Call this before data set will be changed
     * to prevent incorrect scroll information.
     */
    public void reset() {
        // Setting the list to null, rather than clearing it, lets the next onScroll allocate it
        // again with the new item count.
        mViewHeights = null;
        offsetY = 0;
        if (mViewHeightForType != null) {
            mViewHeightForType.clear();
        }
    }

    @Override
    public boolean isScrollEnabled() {
        return true;
    }

    @Override
    public void setOnScrollListener(IScrollable.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }
}
