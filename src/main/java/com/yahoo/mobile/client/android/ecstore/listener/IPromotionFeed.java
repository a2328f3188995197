/*
 * Exposes what a promotion card of a store feed shows. getRelativeUpdateTime takes the current
 * time in milliseconds from the caller, and getTotalProductCount is a count kept apart from the
 * getProducts list.
 */
package com.yahoo.mobile.client.android.ecstore.listener;

import java.util.List;
import com.yahoo.mobile.client.android.ecstore.models.ECProduct;

/**
 * A promotion card of a store feed.
 */
public interface IPromotionFeed {
    String getStoreName();
    String getStoreIconUrl();
    String getStoreAvgRating();
    String getRelativeUpdateTime(long nowInMillis);
    String getPromotionTitle();
    String getPromotionDuration();
    List<ECProduct> getProducts();
    int getTotalProductCount();
    boolean isAmountActivity();
    boolean isPriceActivity();
}
