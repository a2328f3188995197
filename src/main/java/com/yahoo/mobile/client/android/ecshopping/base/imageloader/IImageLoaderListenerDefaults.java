/*
 * Empty static bodies behind IImageLoaderListener's default callbacks, so callbacks that are not
 * overridden do nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.base.imageloader;

import android.widget.ImageView;

public final class IImageLoaderListenerDefaults {
    public static void onImageSetDefault(IImageLoaderListener listener, ImageView view) {

    }

    public static void onImageFailedDefault(IImageLoaderListener listener, ImageView view) {

    }
}
