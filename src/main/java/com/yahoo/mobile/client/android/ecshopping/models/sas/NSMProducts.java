package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductDetails;

import java.util.List;

/**
 * One page of the products of an NSM assembly.
 */
public class NSMProducts {
    public List<ECProductDetails> products;
}
