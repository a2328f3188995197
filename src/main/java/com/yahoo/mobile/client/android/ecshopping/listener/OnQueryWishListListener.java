package com.yahoo.mobile.client.android.ecshopping.listener;

/**
 * Delivers the result of an is-in-wish-list query.
 */
public interface OnQueryWishListListener {
    void onQueryIsInWishListResult(boolean isInWishList);
}
