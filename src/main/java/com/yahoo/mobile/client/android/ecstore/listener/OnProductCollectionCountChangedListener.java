/*
 * Callback that carries a product id and its updated collection count.
 */
package com.yahoo.mobile.client.android.ecstore.listener;

public interface OnProductCollectionCountChangedListener {
    void onProductCollectionCountChanged(String productId, int updatedData);
}
