/*
 * Empty default bodies for the two OnCouponItemClickListener callbacks, as static methods that
 * take the listener as _this and do nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

/* Default method bodies of OnCouponItemClickListener */
public final class CouponItemClickListenerDefaults {
    public static void $default$onCouponItemClick(OnCouponItemClickListener _this, int position) {
    }

    public static void $default$onAcquireActionClick(OnCouponItemClickListener _this, int position) {
    }
}
