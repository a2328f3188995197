package com.yahoo.mobile.client.android.ecshopping.adapters;

/**
 * A view holder that wants to hear when DelegationAdapter attaches, detaches or recycles it (to
 * start and stop its timers or carousels).
 */
public interface ViewHolderLifeDelegate {

    void onViewHolderAttachedToWindow();

    void onViewHolderDetachedFromWindow();

    void onViewHolderRecycled();
}
