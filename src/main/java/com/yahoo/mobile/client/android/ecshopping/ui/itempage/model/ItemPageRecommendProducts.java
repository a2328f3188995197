package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

import java.util.List;

/**
 * Products recommended on the item page, with the code that their display events carry.
 */
public class ItemPageRecommendProducts {
    public String ccode;
    public List<MNCProduct> mncProducts;
}
