package com.yahoo.mobile.client.android.ecshopping.listener;

/**
 * Both callbacks carry a position: one for the whole item, one for its acquire action.
 */
public interface OnCouponItemClickListener {
    void onCouponItemClick(int position);
    void onAcquireActionClick(int position);
}
