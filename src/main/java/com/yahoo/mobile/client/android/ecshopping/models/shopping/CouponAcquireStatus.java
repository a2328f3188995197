package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Acquire state of a coupon campaign as the coupon API sends it; OK means the coupon can be
 * acquired (again). A state named by none of these constants reads as null.
 */
public enum CouponAcquireStatus {
    OK
}
