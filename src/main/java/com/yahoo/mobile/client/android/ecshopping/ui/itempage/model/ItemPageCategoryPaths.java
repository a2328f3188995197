package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The category path of a product, from the top category down.
 */
public class ItemPageCategoryPaths {
    public List<ItemPageCategoryPath> paths = new ArrayList<>();
}
