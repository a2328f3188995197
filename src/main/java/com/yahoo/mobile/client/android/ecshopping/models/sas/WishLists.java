/*
 * One page of wish-list products, together with an offset value and a total count of results.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class WishLists extends GsonDataModel {
    public List<WishListProduct> products;
    public int nextOffset;
    public int resultsTotal;
}
