package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import java.util.List;

/**
 * How many of a product or variant one order may hold for a delivery type.
 */
public class PurchaseLimit {
    public DeliveryType deliveryType;
    public int limit;

    /**
     * Returns the largest limit among the entries for the given delivery type. Gives 0 for a null
     * list, when no entry matches, or when every matching limit is 0 or less.
     */
    static int getProperLimitFromList(List<PurchaseLimit> purchaseLimits, DeliveryType selectedDeliveryType) {
        int purchaseLimit = 0;
        if (purchaseLimits != null) {
            for (PurchaseLimit limit : purchaseLimits) {
                if (limit == null || limit.deliveryType != selectedDeliveryType) {
                    continue;
                }
                if (limit.limit > purchaseLimit) {
                    purchaseLimit = limit.limit;
                }
            }
        }
        return purchaseLimit;
    }
}
