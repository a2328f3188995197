package com.yahoo.mobile.client.android.ecauction.ui;

/**
 * A scrollable view that reports its scroll lifecycle to a single listener and can have scrolling
 * turned on or off.
 */
public interface IScrollable {

    /**
     * x and y are absolute scroll origins, not deltas. onScrollEnableChanged reports when
     * scrolling becomes available or unavailable.
     */
    interface OnScrollListener {
        /**
         * Called when scrolling begins
         * @param view The view whose scroll state is being reported
         * @param x Current horizontal scroll origin
         * @param y Current vertical scroll origin
         */
        void onScrollBegin(IScrollable view, int x, int y);

        /**
         * Called while scrolling
         * @param view The view whose scroll state is being reported
         * @param x Current horizontal scroll origin in pixels
         * @param y Current vertical scroll origin in pixels
         */
        void onScroll(IScrollable view, int x, int y);

        /**
         * Called when scrolling ends
         * @param view The view whose scroll state is being reported
         * @param x Current horizontal scroll origin in pixels
         * @param y Current vertical scroll origin in pixels
         * @param velocity The current velocity
         */
        void onScrollEnd(IScrollable view, int x, int y, float velocity);

        /**
         * Called when OverScroll happened
         * @param isPull Whether the content is being pulled
         */
        void onOverScrolled(boolean isPull);

        /**
         * Called when scrollable is available for scrolling or not
         * @param view The view whose scroll state is being reported
         * @param isScrollEnabled Whether or not scrolling is enabled
         */
        void onScrollEnableChanged(IScrollable view, boolean isScrollEnabled);
    }

    /**
     * Set a callback to be invoked when scrolled is triggered
     * @param onScrollListener The listener to notify
     */
    void setOnScrollListener(OnScrollListener onScrollListener);

    /**
     * Return scroll Y
     * @return The Y scroll value
     */
    int getScrollY();

    /**
     * Return if scrolling is enabled
     * @return Whether or not scrolling enables
     */
    boolean isScrollEnabled();

    /**
     * Return OnScrollListener
     * @return The OnScrollListener if it is set
     */
    OnScrollListener getOnScrollListener();
}
