package com.yahoo.mobile.client.android.ecshopping.models.store;

import java.util.List;

public class ESCategories {
    /**
     * Gson reads the "category" key; the list may be null.
     */
    public List<ESCategory> category;
}
