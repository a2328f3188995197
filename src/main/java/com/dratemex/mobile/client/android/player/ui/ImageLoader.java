package com.dratemex.mobile.client.android.player.ui;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Loads the image at a URL as a bitmap and tells the callback, on the main thread.
 */
public interface ImageLoader {

    interface Callback {
        void onLoadFailed(@Nullable Exception e);

        void onLoadingComplete(@Nullable String url, @Nullable Bitmap bitmap);
    }

    void loadBitmap(String url, Callback callback);
}
