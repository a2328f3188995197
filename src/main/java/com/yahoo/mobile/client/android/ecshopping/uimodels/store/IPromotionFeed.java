/*
 * Extends the new-products feed with a promotion title, a duration, and three promotion-type
 * flags.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels.store;

public interface IPromotionFeed extends INewProductsFeed {
    String getPromotionTitle();
    String getPromotionDuration();
    boolean isAmountActivity();
    boolean isPriceActivity();
    boolean isCrossPromo();
}
