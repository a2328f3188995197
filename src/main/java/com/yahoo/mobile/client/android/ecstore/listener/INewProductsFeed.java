package com.yahoo.mobile.client.android.ecstore.listener;

import java.util.List;
import com.yahoo.mobile.client.android.ecstore.models.ECProduct;

/**
 * A new products card of a store feed.
 */
public interface INewProductsFeed {
    String getStoreName();
    String getStoreIconUrl();
    String getStoreAvgRating();
    String getRelativeUpdateTime(long nowInMillis);
    List<ECProduct> getProducts();
    int getTotalProductCount();
}
