package com.yahoo.mobile.client.android.ecshopping.listener;

/**
 * showToast lets the receiver choose whether to show feedback for the change.
 */
public interface OnWishListChangedListener {
    void onWishListItemAdded(int position, boolean showToast);
    void onWishListItemDeleted(int position, boolean showToast);
}
