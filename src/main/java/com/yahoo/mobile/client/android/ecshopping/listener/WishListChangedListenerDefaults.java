/*
 * Empty default bodies for OnWishListChangedListener's item-added and item-deleted callbacks; each
 * takes the listener as _this, a position and needUpdate, and does nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

/* Default method bodies of OnWishListChangedListener */
public final class WishListChangedListenerDefaults {
    public static void $default$onWishListItemAdded(OnWishListChangedListener _this, int position, boolean needUpdate) {
    }

    public static void $default$onWishListItemDeleted(OnWishListChangedListener _this, int position, boolean needUpdate) {
    }
}
