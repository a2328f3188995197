/*
 * Plain holder pairing a promotion product with one of its variants through public mutable fields.
 */
package com.yahoo.mobile.client.android.ecshopping.deputy;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPromotionProducts;

public class RemovableSpec {
    public ECPromotionProducts.ECPromotionProduct product;
    public ECPromotionProducts.Variant variant;
}
