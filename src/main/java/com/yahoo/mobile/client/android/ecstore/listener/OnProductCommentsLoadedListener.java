package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * Told when the comments of a review are loaded.
 */
public interface OnProductCommentsLoadedListener {
    void onProductCommentsLoaded();
}
