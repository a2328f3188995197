/*
 * Read-only view of a store coupon feed item: coupon amount, title and duration, store name, icon
 * and rating, plus an update-time string.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels.store;

public interface ICouponFeed {
    String getCouponMoney();
    String getCouponTitle();
    String getCouponDuration();
    String getStoreName();
    String getStoreIconUrl();
    String getStoreAvgRating();
    String getRelativeUpdateTime(long itemUpdateTs);
    boolean isPriceConstrainType();
}
