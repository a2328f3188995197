/*
 * Callback for image loads: onImageLoaded must be implemented, while onImageSet and onImageFailed
 * default to empty helpers in IImageLoaderListenerDefaults.
 */
package com.yahoo.mobile.client.android.ecshopping.base.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface IImageLoaderListener {
    void onImageLoaded(ImageView view, Bitmap bitmap);
    default void onImageSet(ImageView view) {
        IImageLoaderListenerDefaults.onImageSetDefault(this, view);
    }

    default void onImageFailed(ImageView view) {
        IImageLoaderListenerDefaults.onImageFailedDefault(this, view);
    }
}
