/*
 * Callback that reports the clicked view, its store, and whether the store is now collected.
 */
package com.yahoo.mobile.client.android.ecstore.listener;

import android.view.View;

import com.yahoo.mobile.client.android.ecstore.models.ECStore;

public interface OnStoreCollectionChangedListener {
    void onStoreCollectionChanged(View viewClicked, ECStore store, boolean collected);
}
