/*
 * Fetches an image over HTTP with a caller-supplied OkHttpClient, decodes the bytes into a Bitmap,
 * and hands the result to a listener on the main thread. The result is null on a network error, a
 * non-2xx status, or an exception while decoding. loadImage enqueues the request asynchronously,
 * and every callback path ends in deliverResult, which posts the listener call to the main looper.
 * loadImageIntoView wraps this and sets a decoded bitmap on an ImageView through BitmapUtil. When
 * loading fails, the view is left as it was.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.util.Util;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {
    private static String TAG = "ImageLoader";

    static void loadImage(OkHttpClient aokHttpClient, @NonNull String purl, @NonNull final IAccountImageLoaderListener listener) {
        // An empty or unparsable URL returns here without a request, and the listener is never
        // called in that case.
        if (Util.isEmpty(purl) || HttpUrl.parse(purl) == null) {
            return;
        }

        final Request request = new Request.Builder()
                .url(purl)
                .build();

        aokHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverResult(null, listener);
                Log.e(TAG, "Image load failed");
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        try {
                            // decodeStream returns null for bytes that are not a decodable image,
                            // so the listener can receive null even for a successful response.
                            deliverResult(BitmapFactory.decodeStream(response.body().byteStream()), listener);
                        } catch (Exception e) {
                            deliverResult(null, listener);
                            Log.e(TAG, e.getMessage());
                        } finally {
                            // The body is closed in finally whether decoding succeeds or throws,
                            // which releases the connection in both cases.
                            response.body().close();
                        }

                    } else {
                        // The body of an unsuccessful response is closed before the null result is
                        // delivered.
                        response.body().close();
                        deliverResult(null, listener);
                        Log.e(TAG, "Image load failed");
                    }
                } else {
                    deliverResult(null, listener);
                    Log.e(TAG, "Failed to get network response");
                }
            }
        });
    }

    private static void deliverResult(final Bitmap bitmap, final IAccountImageLoaderListener listener) {
        // OkHttp runs enqueue callbacks on a background thread, so the listener is posted to the
        // main looper to let it touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.complete(bitmap));
    }

    public static void loadImageIntoView(OkHttpClient okHttpClient, Context context, String url, ImageView imageView) {
        // A null view fails immediately, before any network call is made.
        Objects.requireNonNull(imageView, "ImageView should not be null");

        loadImage(okHttpClient, url, new IAccountImageLoaderListener() {
            @Override
            public void complete(Bitmap bitmap) {
                // A null bitmap is ignored, so whatever drawable the view already shows is kept.
                if (bitmap != null) {
                    imageView.setImageDrawable(BitmapUtil.getInstance().createDrawable(context, bitmap));
                }
            }
        });
    }

    public interface IAccountImageLoaderListener {
        void complete(final Bitmap bitmap);
    }
}
