/*
 * A contract for a view that reports its vertical scroll offset and whether scrolling is enabled,
 * with one settable listener told of scrolls, their start and end, enable changes and overscroll.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

public interface IScrollable {
    int getScrollY();
    boolean isScrollEnabled();
    void setOnScrollListener(OnScrollListener onScrollListener);
    OnScrollListener getOnScrollListener();

    interface OnScrollListener {
        void onScroll(IScrollable view, int dx, int dy);
        void onScrollBegin(IScrollable view, int dx, int dy);
        void onScrollEnd(IScrollable view, int dx, int dy, float velocityRatio);
        void onScrollEnableChanged(IScrollable view, boolean isScrollEnable);
        void onOverScrolled(boolean clampedY);
    }
}
