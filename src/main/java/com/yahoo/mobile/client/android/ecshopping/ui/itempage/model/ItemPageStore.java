package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The store block of a store product's item page: the store, its tags, a line of sub info
 * (delivery days, followers) and up to four of its top products.
 */
public class ItemPageStore {
    public String id;
    public String iconUrl;
    public String name;
    public String rating;
    public boolean shouldShowBrandFlagshipTag;
    public boolean shouldShowYahooBestStoreTag;
    public CharSequence subInfo;
    public List<ItemPageProduct> topProducts = new ArrayList<>();
}
