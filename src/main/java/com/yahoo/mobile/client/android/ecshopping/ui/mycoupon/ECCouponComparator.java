package com.yahoo.mobile.client.android.ecshopping.ui.mycoupon;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon;

import java.util.Comparator;

/**
 * Orders by redeemEndTime ascending, so coupons ending soonest come first.
 */
public class ECCouponComparator implements Comparator<ECCoupon> {
    static final ECCouponComparator INSTANCE = new ECCouponComparator();

    @Override
    public int compare(ECCoupon lecCoupon, ECCoupon recCoupon) {
        return lecCoupon.redeemEndTime.compareTo(recCoupon.redeemEndTime);
    }
}
