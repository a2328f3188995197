/*
 * A scroll listener that turns RecyclerView scroll callbacks into change events for the first
 * visible, first completely visible and last visible positions. On each scroll it reads all three
 * from a LinearLayoutManager, compares each with the value cached on the previous call, and fires
 * the matching hook only when it differs. Subclasses override just the hooks they need, since the
 * defaults do nothing, and lists with any other layout manager produce no events.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnItemVisibleChangeListener extends RecyclerView.OnScrollListener {
    private static final String TAG = "OnItemVisibleChangeListener";

    /**
     * Caches start at -1 so the first scroll with items on screen fires every hook; -1 is also
     * what the layout manager returns when nothing is visible, so an empty list fires nothing.
     */
    private int mFirstVisibleItemPosition = -1;
    private int mFirstCompletelyVisibleItemPosition = -1;
    private int mLastVisibleItemPosition = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView == null) return;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // The cache is updated before the hook runs, e.g. scrolling from first position 3 to 4
            // calls onFirstVisibleItemChange(rv, 4) once, and later scrolls that stay at 4 call
            // nothing.
            if (mFirstVisibleItemPosition != firstVisibleItemPosition) {
                mFirstVisibleItemPosition = firstVisibleItemPosition;
                onFirstVisibleItemChange(recyclerView, firstVisibleItemPosition);
            }
            if (mFirstCompletelyVisibleItemPosition != firstCompletelyVisibleItemPosition) {
                mFirstCompletelyVisibleItemPosition = firstCompletelyVisibleItemPosition;
                onFirstCompletelyVisibleItemChange(recyclerView, firstCompletelyVisibleItemPosition);
            }
            if (mLastVisibleItemPosition != lastVisibleItemPosition) {
                mLastVisibleItemPosition = lastVisibleItemPosition;
                onLastVisibleItemChange(recyclerView, lastVisibleItemPosition);
            }
        }
    }

    public void onFirstVisibleItemChange(RecyclerView recyclerView, int position) {}

    public void onFirstCompletelyVisibleItemChange(RecyclerView recyclerView, int position) {}

    public void onLastVisibleItemChange(RecyclerView recyclerView, int position) {}
}
