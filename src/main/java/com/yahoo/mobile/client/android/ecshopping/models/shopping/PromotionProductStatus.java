package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Sale state of a promotion product, as the API names it. Declared from the state that blocks a
 * sale most to the one that blocks it least: PromotionProducts.finalStatus keeps the lowest one.
 */
public enum PromotionProductStatus {
    PREDATED,
    OUTDATED,
    DISABLE,
    OUT_OF_STOCK,
    CART_BUY
}
