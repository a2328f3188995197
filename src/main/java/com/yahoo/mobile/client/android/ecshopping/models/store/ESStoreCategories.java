/*
 * Wraps the list of store categories that Gson maps from a storeCategory array.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ESStoreCategories extends GsonDataModel {

    public List<ESStoreCategory> storeCategory;
}
