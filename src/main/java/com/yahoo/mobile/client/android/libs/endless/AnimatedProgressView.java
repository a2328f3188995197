package com.yahoo.mobile.client.android.libs.endless;

/**
 * A loading view whose progress animation the list starts and stops.
 */
public interface AnimatedProgressView {

    void startProgressAnimation();

    void stopProgressAnimation();
}
