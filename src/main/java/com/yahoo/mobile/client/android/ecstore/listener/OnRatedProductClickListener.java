package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatedProductViewHolder;

/**
 * Told which part of a rated product was clicked.
 */
public interface OnRatedProductClickListener {
    void onRatedProductContentClicked(RatedProductViewHolder viewHolder);
    void onRatedProductEditButtonClicked(RatedProductViewHolder viewHolder);
    void onRatedProductInfoClicked(RatedProductViewHolder viewHolder);
}
