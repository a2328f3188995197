/*
 * Orders StoreCoupon values by passing each comparison to the static compareCoupons of the unused
 * store coupon list adapter. The constructor is private, so INSTANCE is the one shared comparator.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.mycoupon;

import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupon;

import java.util.Comparator;

public final class StoreCouponComparator implements Comparator<StoreCoupon> {

    public static final StoreCouponComparator INSTANCE = new StoreCouponComparator();

    private StoreCouponComparator() {
    }

    @Override
    public int compare(StoreCoupon left, StoreCoupon right) {
        return MyCouponStoreUnusedViewModel.CouponListAdapter.compareCoupons(left, right);
    }
}
