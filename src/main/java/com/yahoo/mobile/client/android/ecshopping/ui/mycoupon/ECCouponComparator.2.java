package com.yahoo.mobile.client.android.ecshopping.ui.mycoupon;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon;

import java.util.Comparator;

/**
 * Stateless shared instance. Its ordering is exactly the one the shopping adapter's compareCoupons
 * defines.
 */
public final class ECCouponComparator implements Comparator<ECCoupon> {

    public static final ECCouponComparator INSTANCE = new ECCouponComparator();

    private ECCouponComparator() {
    }

    @Override
    public int compare(ECCoupon left, ECCoupon right) {
        return MyCouponShoppingUnusedViewModel.CouponListAdapter.compareCoupons(left, right);
    }
}
