/*
 * Tracks offset-based paging: loadMore hands the next PageInfo to a callback at most once until
 * onLoadEnd reports the result, and a page of zero items ends paging.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.view;

import androidx.annotation.IntRange;

public class LoadMoreHelper {

    private int mOffset;
    private int mLimit;
    private boolean mHasMoreData;
    private boolean mIsLoading;

    public LoadMoreHelper(int limit) {
        mLimit = limit;
        init();
    }

    public boolean hasNextPage() {
        return mHasMoreData;
    }

    /**
     * Resets to the first page; the adapter calls this before a refresh reloads from offset 0.
     */
    public void init() {
        mOffset = 0;
        mHasMoreData = true;
        mIsLoading = false;
    }

    public void loadMore(LoadAction listener) {
        if (!mHasMoreData || mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (listener != null) {
            listener.invoke(new PageInfo(mOffset, mLimit));
        }
    }

    public void onLoadEnd(@IntRange(from=0) int itemCount) {
        // Offset grows by the limit, not by the count received; with a limit of 30, two loads give
        // offset 60.
        mOffset += mLimit;
        mIsLoading = false;
        if (itemCount == 0) {
            mHasMoreData = false;
        }
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public interface LoadAction {
        void invoke(PageInfo info);
    }
}
