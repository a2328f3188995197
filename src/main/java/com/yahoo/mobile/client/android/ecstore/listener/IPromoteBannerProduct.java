/*
 * Exposes what a promoted banner product shows. getPromoteTitle is a CharSequence, so it may carry
 * styled text rather than plain text.
 */
package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * A product on a promoted banner.
 */
public interface IPromoteBannerProduct {
    String getProductName();
    CharSequence getPromoteTitle();
    String getImageUrl();
    String getOpenUri();
    String getOriginalPrice();
    String getDealPrice();
    boolean hasDealPrice();
    String getDiscount();
}
