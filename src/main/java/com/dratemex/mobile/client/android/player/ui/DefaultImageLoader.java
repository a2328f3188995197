/*
 * Fetches each image from its URL on one background thread that all instances share, decodes it
 * into a bitmap, and posts either the bitmap or the failure to the callback on the main thread.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches and decodes each image on a background thread of its own.
 */
public class DefaultImageLoader implements ImageLoader {
    /**
     * Static and single-threaded, so loads from every loader queue up and run one at a time, in
     * the order they were called.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DefaultImageLoader(Context context) {
    }

    @Override
    public void loadBitmap(final String url, final Callback callback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // If the stream cannot be decoded as an image, the bitmap is null; throwing here
                // sends that case to onLoadFailed like a network error.
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                mainHandler.post(() -> callback.onLoadingComplete(url, bitmap));
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> callback.onLoadFailed(e));
            }
        });
    }
}
