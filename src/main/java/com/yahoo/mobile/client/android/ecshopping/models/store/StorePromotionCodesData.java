package com.yahoo.mobile.client.android.ecshopping.models.store;

/**
 * The GraphQL answer around a store's promotion codes.
 */
public class StorePromotionCodesData {
    public StorePromotionCodes result;
}
