package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Default method bodies for ECSelectedPromotionProduct
 */
public final class SelectedPromotionProductDefaults {

    /**
     * Fallback body for setQuantity; the quantity is discarded.
     */
    public static void $default$setQuantity(ECSelectedPromotionProduct ignored, int quantity) {
        // by default does nothing
    }
}
