package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatableStoreViewHolder;

/**
 * Told when a store that can be rated is clicked.
 */
public interface OnRatableStoreClickListener {
    void onRatableStoreClicked(RatableStoreViewHolder viewHolder);
}
