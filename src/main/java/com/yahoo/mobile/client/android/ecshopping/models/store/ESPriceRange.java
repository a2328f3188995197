/*
 * One price bucket: its min and max price and how many items fall in it.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

public class ESPriceRange {
    public int minPrice;
    public int maxPrice;
    public int itemCount;
}
