package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Sale state of a promotion, as the API names it. Declared from the state that blocks a sale most
 * to the one that blocks it least: PromotionDetail.getFinalStatus keeps the lowest one.
 */
public enum PromotionStatus {
    PREDATED,
    OUTDATED,
    DISABLE,
    OUT_OF_STOCK,
    AVAILABLE
}
