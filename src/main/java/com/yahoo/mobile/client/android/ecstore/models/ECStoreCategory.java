/*
 * One node in a store's category tree, linked to its parent by id, with a depth level and a leaf
 * flag; its name labels product lists.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory;

public class ECStoreCategory extends ECDataModel implements IProductListCategory {
    public String storeCategoryId;
    public String name;
    public String parentStoreCategoryId;
    public int level;
    public boolean isLeaf;

    @Override
    public String getCategoryNameForProductList() {
        return name;
    }
}
