package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Content rating of a promotion gift, as the promotion API names it (the names of
 * ECPromotionProducts.ProductRating).
 */
public enum PromotionProductRating {
    NONE, GENERAL, PROTECTED, PG, PG15, RESTRICTED, GAME_GENERAL, GAME_PG12, GAME_PG15,
    GAME_RESTRICTED, ADULT, GAME_PROTECTED
}
