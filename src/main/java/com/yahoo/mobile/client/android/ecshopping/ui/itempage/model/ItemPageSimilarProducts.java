/*
 * Plain holder for the similar-products section: the full list, a shorter list and a flag for a
 * see-more link, with nothing here filling the lists or limiting firstFewProducts to
 * FIRST_FEW_PRODUCTS_COUNT.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import java.util.ArrayList;
import java.util.List;

public class ItemPageSimilarProducts {
    public static final int FIRST_FEW_PRODUCTS_COUNT = 4;
    public boolean shouldShowSeeMore = false;
    public List<ItemPageSimilarProduct> products = new ArrayList<>();
    public List<ItemPageSimilarProduct> firstFewProducts = new ArrayList<>();
}
