/*
 * Wraps a single ECProductDetails as the product field of a result.
 */
package com.yahoo.mobile.client.android.ecstore.models;

public class ECProductDetailsResult {
    public ECProductDetails product;
}
