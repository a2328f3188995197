package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

/**
 * The long description, specifics and warranty texts (HTML) of a product.
 */
public class DetailDescription {
    public String longDescription;
    public String specifics;
    public String warranty;

    /**
     * True only when all three texts are non-empty, as ECProductDetailDescription.isAvailable.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(longDescription) && !TextUtils.isEmpty(specifics)
                && !TextUtils.isEmpty(warranty);
    }
}
