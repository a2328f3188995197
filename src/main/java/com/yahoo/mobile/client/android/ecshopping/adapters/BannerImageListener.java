/*
 * Singleton image-loader callback that sends each successful bitmap load to
 * BannerPromotionPagerAdapter's static banner handler, while failure and image-set callbacks fall
 * back to the shared IImageLoaderListenerDefaults behaviour.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener;
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListenerDefaults;

public final class BannerImageListener implements IImageLoaderListener {
    /**
     * The constructor is private, so this one stateless instance is the only listener of this type
     * and can be shared by every banner load.
     */
    public static final BannerImageListener INSTANCE = new BannerImageListener();

    private BannerImageListener() {
    }

    @Override
    public void onImageFailed(ImageView imageView) {
        IImageLoaderListenerDefaults.onImageFailed(this, imageView);
    }

    @Override
    public final void onImageLoaded(ImageView imageView, Bitmap bitmap) {
        BannerPromotionPagerAdapter.onBannerImageLoaded(imageView, bitmap);
    }

    @Override
    public void onImageSet(ImageView imageView) {
        IImageLoaderListenerDefaults.onImageSet(this, imageView);
    }
}
