package com.yahoo.mobile.client.android.libs.feedback;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Receives the result of a {@link BlurBitmapAsyncTask}; null when there was nothing to blur.
 */
interface OnScreenshotBlurredListener {
    void onScreenshotBlurred(@Nullable Bitmap bitmap);
}
