/*
 * Exposes what a coupon card of a store feed shows; getRelativeUpdateTime takes the current time
 * in milliseconds, so the caller picks "now".
 */
package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * A coupon card of a store feed.
 */
public interface ICouponFeed {
    String getStoreName();
    String getStoreIconUrl();
    String getStoreAvgRating();
    String getRelativeUpdateTime(long nowInMillis);
    String getCouponId();
    String getCouponTitle();
    String getCouponMoney();
    String getCouponDuration();
    boolean isAllIssued();
    boolean isPriceConstrainType();
}
