/*
 * List of store categories carried as one data model.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import java.util.List;

public class ECStoreCategories extends ECDataModel {
    public List<ECStoreCategory> storeCategory;
}
