package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatableProductViewHolder;

/**
 * Told when a product that can be rated is clicked.
 */
public interface OnRatableProductClickListener {
    void onRatableProductClicked(RatableProductViewHolder viewHolder);
}
