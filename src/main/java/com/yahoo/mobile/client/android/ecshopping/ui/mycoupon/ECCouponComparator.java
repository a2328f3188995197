package com.yahoo.mobile.client.android.ecshopping.ui.mycoupon;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon;

import java.util.Comparator;

/**
 * Stateless shared instance. Orders by redeemEndTime ascending, so coupons ending soonest come first.
 */
public final class ECCouponComparator implements Comparator<ECCoupon> {

    public static final ECCouponComparator INSTANCE = new ECCouponComparator();

    private ECCouponComparator() {
    }

    @Override
    public int compare(ECCoupon lecCoupon, ECCoupon recCoupon) {
        return lecCoupon.redeemEndTime.compareTo(recCoupon.redeemEndTime);
    }
}
