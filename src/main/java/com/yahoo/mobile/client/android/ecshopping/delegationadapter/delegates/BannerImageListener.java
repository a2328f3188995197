/*
 * Image callback for banner items, kept as one shared instance so every image load reuses it
 * instead of allocating a listener; each loaded bitmap is passed to a static helper on
 * BannerChannelEntryViewHolder.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener;

/** Prevents multiple allocations */
public final class BannerImageListener implements IImageLoaderListener {
    public static final BannerImageListener INSTANCE = new BannerImageListener();

    private BannerImageListener() {}

    @Override
    public final void onImageLoaded(ImageView imageView, Bitmap bitmap) {
        BannerChannelEntryAdapterDelegate.BannerChannelEntryViewHolder.access$4800(imageView, bitmap);
    }
}
