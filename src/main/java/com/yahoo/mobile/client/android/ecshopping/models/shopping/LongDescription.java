package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Long description (HTML) of a promotion.
 */
public class LongDescription {
    public String longDescription;
}
