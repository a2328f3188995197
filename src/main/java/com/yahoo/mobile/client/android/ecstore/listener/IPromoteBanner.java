package com.yahoo.mobile.client.android.ecstore.listener;

import java.util.List;

/**
 * A promoted banner with the products it shows.
 */
public interface IPromoteBanner {
    String getBannerTitle();
    String getBannerImageUrl();
    String getPromoteUri();
    List<IPromoteBannerProduct> getProducts();
}
