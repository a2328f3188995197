package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * How many of a product go into one combo pack.
 */
public class PurchaseConstraint {
    public int quantity;
}
