package com.yahoo.mobile.client.android.ecshopping.deputy;

/**
 * Item for ListView header
 */
public class ListViewHeader {

    /**
     * Number of favorite stores the header reflects.
     */
    public int favoriteStoreCount;
}
