package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import java.util.List;

/**
 * Thumbnail URLs of products that a coupon applies to.
 */
public class CouponAppliedProductImages {
    public String couponId;
    public List<String> urls;
}
