/*
 * Wrapper that holds one root Category in the shoppingCategory field.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

public class Categories {
    public Category shoppingCategory;
}
