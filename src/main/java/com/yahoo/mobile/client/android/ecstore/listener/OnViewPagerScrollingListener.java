package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * Told when the user starts and stops dragging a pager.
 */
public interface OnViewPagerScrollingListener {
    void onViewPagerScrolling(boolean scrolling);
}
