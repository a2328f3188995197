package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.CouponAppliedProductImages;

import java.util.List;

/**
 * Applied-product thumbnails of a set of coupons.
 */
public class CouponImages {
    public List<CouponAppliedProductImages> couponImages;
}
