/*
 * Routes each image-loader completion to the fragment's onBannerBitmapReady, passing the ImageView
 * and bitmap through unchanged; the fragment reference is set once and never replaced.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener;

public final class FragmentImageListener implements IImageLoaderListener {

    public final PromotionProductsFragment fragment;
    public FragmentImageListener(PromotionProductsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageLoaded(ImageView imageView, Bitmap bitmap) {
        fragment.onBannerBitmapReady(imageView, bitmap);
    }
}
