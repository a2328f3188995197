package com.yahoo.mobile.client.android.ecshopping.listener;

/**
 * showToast lets the receiver choose whether to show feedback for the change.
 */
public interface OnWishListChangedListener {
    default void onWishListItemAdded(int position, boolean showToast) {
        WishListChangedListenerDefaults.$default$onWishListItemAdded(this, position, showToast);
    }

    default void onWishListItemDeleted(int position, boolean showToast) {
        WishListChangedListenerDefaults.$default$onWishListItemDeleted(this, position, showToast);
    }
}
