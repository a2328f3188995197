/*
 * Coupon item and acquire-action click callbacks whose default bodies forward to static helpers in
 * CouponItemClickListenerDefaults, so implementers can override either one alone.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

public interface OnCouponItemClickListener {
    default void onCouponItemClick(int position) {
        CouponItemClickListenerDefaults.$default$onCouponItemClick(this, position);
    }

    default void onAcquireActionClick(int position) {
        CouponItemClickListenerDefaults.$default$onAcquireActionClick(this, position);
    }
}
