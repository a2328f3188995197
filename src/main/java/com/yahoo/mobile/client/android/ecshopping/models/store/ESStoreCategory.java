/*
 * Holds one store category as mapped by Gson, with its own id, its parent's id, a level and a leaf
 * flag. Only name goes through StringConverter.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.annotations.JsonAdapter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.StringConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ESStoreCategory extends GsonDataModel{

    @JsonAdapter(StringConverter.class)
    public String name;

    public String storeId;
    public String storeCategoryId;
    public String parentStoreCategoryId;
    public int level;
    public boolean isLeaf;
}
