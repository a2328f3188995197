package com.yahoo.mobile.client.android.ecshopping.models.store;

/**
 * One store's cart inside ESCarts: which cart it is, and how many items and products it holds.
 */
public class ESCart {
    public String storeId;
    public int cartNumber;
    public int totalItemQuantity;
    public int itemCount;
}
