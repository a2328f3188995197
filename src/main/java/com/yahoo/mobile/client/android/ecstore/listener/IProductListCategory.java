package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * A category that a product list can be opened for.
 */
public interface IProductListCategory {
    String getCategoryNameForProductList();
}
