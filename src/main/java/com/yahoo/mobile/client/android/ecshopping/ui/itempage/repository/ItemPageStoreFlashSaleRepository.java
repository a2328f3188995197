/*
 * Adds flash-sale lookups to the store item-page repository, finding a product either by pid,
 * through a scan of the flash-sale activities, or directly by sid. Both lookups emit a newly
 * built, empty Product both when nothing matches and when the request fails, so subscribers never
 * get an error from them.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ItemPageStoreFlashSaleRepository extends ItemPageStoreRepository {

    public Observable<ECFlashSaleActivities.Product> getFlashSaleProductByPid(@NonNull String pid) {
        // The activities are fetched with the argument 4 and scanned in order. The first product
        // whose propertyProductId equals pid is returned, and null products or ones with a null id
        // are skipped.
        return ECShoppingClient.getInstance().getFlashSaleActivities(4)
                .map(new Function<ECFlashSaleActivities, ECFlashSaleActivities.Product>() {
                    @Override
                    public ECFlashSaleActivities.Product apply(ECFlashSaleActivities ecFlashSaleActivities) {
                        // Empty activities, or no match after the scan, give a blank Product
                        // rather than null, because RxJava does not allow a map function to return
                        // null.
                        if (ArrayUtils.isEmpty(ecFlashSaleActivities.activities)) {
                            return new ECFlashSaleActivities.Product();
                        }
                        for (ECFlashSaleActivities.Activity activity : ecFlashSaleActivities.activities) {
                            if (ArrayUtils.isEmpty(activity.products)) {
                                continue;
                            }
                            for (ECFlashSaleActivities.Product product : activity.products) {
                                 if (product != null && product.propertyProductId != null && product.propertyProductId.equals(pid)) {
                                     return product;
                                 }
                            }
                        }
                        return new ECFlashSaleActivities.Product();
                    }
                })
                .onErrorReturnItem(new ECFlashSaleActivities.Product())
                .toObservable();
    }

    public Observable<ECFlashSaleActivities.Product> getFlashSaleProductBySid(@NonNull String sid) {
        // No scanning is needed here, because the client looks the product up by sid directly.
        return ECShoppingClient.getInstance().getFlashSaleProduct(sid)
                .onErrorReturnItem(new ECFlashSaleActivities.Product())
                .toObservable();
    }
}
