package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

/**
 * Blurs a screenshot off the main thread by scaling it down and back up, and hands the result to
 * the listener on the main thread.
 */
class BlurBitmapAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    private static final int BLUR_FACTOR = 16;

    @Nullable
    private final Bitmap mSource;
    private final OnScreenshotBlurredListener mListener;

    BlurBitmapAsyncTask(@Nullable Context context, @Nullable Bitmap source, OnScreenshotBlurredListener listener) {
        mSource = source;
        mListener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        if (mSource == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(mSource,
                Math.max(1, mSource.getWidth() / BLUR_FACTOR), Math.max(1, mSource.getHeight() / BLUR_FACTOR), true);
        return Bitmap.createScaledBitmap(small, mSource.getWidth(), mSource.getHeight(), true);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        mListener.onScreenshotBlurred(bitmap);
    }
}
