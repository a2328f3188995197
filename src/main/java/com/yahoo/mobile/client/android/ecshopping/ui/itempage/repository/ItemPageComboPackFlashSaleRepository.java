/*
 * Finds flash-sale entries for a combo pack, either by scanning the flash-sale activity list for a
 * product whose propertyProductId equals a given pid or by asking the client directly for a given
 * id. Both lookups turn a failed request into a new, empty Product, so an error reaches the
 * subscriber as a blank item instead. The combo pack API calls come from the parent repository.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import io.reactivex.Observable;

import java.util.List;

public class ItemPageComboPackFlashSaleRepository extends ItemPageComboPackRepository {

    /**
     * Returns FlashSale Product by given PID,
     * Not-found product from API is wrapped by local Repository
     */
    public Observable<ECFlashSaleActivities.Product> getFlashSaleProductByPid(@NonNull String pid) {
        return ECShoppingClient.getInstance()
                .getFlashSaleActivities(4)
                .map(activities -> {
                    // Activities and their products are scanned in list order and the first match
                    // wins. An empty activity list, or no match anywhere, yields a freshly built
                    // empty Product rather than an error.
                    if (ArrayUtils.isEmpty(activities.activities)) {
                        return new ECFlashSaleActivities.Product();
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
                    return new ECFlashSaleActivities.Product();
                })
                .onErrorReturnItem(new ECFlashSaleActivities.Product())
                .toObservable();
    }

    public Observable<ECFlashSaleActivities.Product> getFlashSaleProductBySid(@NonNull String comboPackId) {
        return ECShoppingClient.getInstance()
                .getFlashSaleProduct(comboPackId)
                .onErrorReturnItem(new ECFlashSaleActivities.Product())
                .toObservable();
    }
}
