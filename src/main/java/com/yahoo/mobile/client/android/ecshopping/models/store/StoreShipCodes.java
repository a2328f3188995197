package com.yahoo.mobile.client.android.ecshopping.models.store;

/**
 * The GraphQL answer around the shipping codes of a product's delivery ways.
 */
public class StoreShipCodes {
    public StorePromotionCodes storeShipCodes;
}
