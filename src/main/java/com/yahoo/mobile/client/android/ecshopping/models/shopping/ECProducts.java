package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import java.util.List;

/**
 * The products of a search result page, with the result's total count.
 */
public class ECProducts {
    public List<ECProduct> product;
    public int total;
}
