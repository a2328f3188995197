/*
 * Supplies flash-sale mode data for a shopping product: the product bundle, the matching
 * flash-sale entry looked up by pid or by id, and a buy token. A missing match is reported with
 * the shared ECFlashSaleActivities.Product.NOT_FOUND value, but each method maps errors
 * differently. The pid lookup turns a failed request into a new empty Product, the id lookup turns
 * it into NOT_FOUND, and the product and buy token calls let errors through.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleBuyToken;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import io.reactivex.Observable;

import java.util.List;

public class ItemPageShoppingFlashSaleRepository extends ItemPageShoppingRepository {

    /**
     * Returns product detail, variants and image URL etc.
     */
    public Observable<Product> getProduct(@NonNull String productId) {
        // Requests the same four extra bundle names as the normal repository's getProduct.
        return ECShoppingClient.getInstance()
                .getProductBundles(productId, "productTags",
                        "taxonomies", "marketingContents", "arInfo")
                .toObservable();
    }

    /**
     * Returns FlashSale Product by given PID,
     * Not-found product from API is wrapped by local Repository
     */
    @NonNull
    public Observable<ECFlashSaleActivities.Product> getFlashSaleProductByPid(@NonNull String pid) {
        return ECShoppingClient.getInstance()
                .getFlashSaleActivities(4)
                .map(activities -> {
                    // Activities and their products are scanned in list order, and the first
                    // product whose propertyProductId equals pid is returned. An empty activity
                    // list or no match gives NOT_FOUND.
                    if (ArrayUtils.isEmpty(activities.activities)) {
                        return ECFlashSaleActivities.Product.NOT_FOUND;
                    }
                    List<ECFlashSaleActivities.Activity> list = activities.activities;
                    for (ECFlashSaleActivities.Activity activity : list) {
                        if (ArrayUtils.isEmpty(activity.products)) {
                            continue;
                        }
                        for (ECFlashSaleActivities.Product product : activity.products) {
                            if (product != null && product.propertyProductId != null && product.propertyProductId.equals(pid)) {
                                return product;
                            }
                        }
                    }
                    return ECFlashSaleActivities.Product.NOT_FOUND;
                })
                .onErrorReturnItem(new ECFlashSaleActivities.Product())
                .toObservable();
    }

    @NonNull
    public Observable<ECFlashSaleActivities.Product> getFlashSaleProductBySid(@NonNull String s) {
        return ECShoppingClient.getInstance()
                .getFlashSaleProduct(s)
                .onErrorReturnItem(ECFlashSaleActivities.Product.NOT_FOUND)
                .toObservable();
    }

    @NonNull
    public Observable<ECFlashSaleBuyToken> getFlashSaleBuyToken(@NonNull String pid) {
        // No fallback is added, so a failed token request reaches the subscriber.
        return ECShoppingClient.getInstance()
                .getFlashSaleBuyToken(pid)
                .toObservable();
    }
}
