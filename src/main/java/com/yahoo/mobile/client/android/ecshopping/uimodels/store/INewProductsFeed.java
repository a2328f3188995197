/*
 * Read-only view of a store's new-products feed item: its products list, a separate total count,
 * the store's name, icon and rating, and an update-time string.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels.store;

import com.yahoo.mobile.client.android.ecshopping.models.store.ESProduct;

import java.util.List;

public interface INewProductsFeed {
    List<ESProduct> getProducts();
    int getTotalProductCount();
    String getStoreName();
    String getStoreIconUrl();
    String getStoreAvgRating();
    String getRelativeUpdateTime(long itemUpdateTs);
}
