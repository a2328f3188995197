/*
 * Forwards image-loader completion callbacks to a backfill promotion view holder, so the holder
 * receives each loaded bitmap together with the ImageView it was loaded for.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener;

public final class BackfillPromotionImageListener implements IImageLoaderListener {

    public final PromotionProductsDataAdapter.BackfillPromotionViewHolder viewHolder;

    public BackfillPromotionImageListener(PromotionProductsDataAdapter.BackfillPromotionViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onImageLoaded(ImageView imageView, Bitmap bitmap) {
        // The holder is fixed at construction, and this listener keeps no other state.
        viewHolder.onBannerImageLoaded(imageView, bitmap);
    }
}
