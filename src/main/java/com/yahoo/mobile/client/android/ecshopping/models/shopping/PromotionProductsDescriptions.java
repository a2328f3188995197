package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import java.util.List;

/**
 * Detail descriptions of a promotion's products.
 */
public class PromotionProductsDescriptions {
    public List<DetailDescription> products;
}
