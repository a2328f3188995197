package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * Told when a smooth scroll has stopped.
 */
public interface OnStopSmoothScrollListener {
    void onStopSmoothScroll();
}
