/*
 * Wraps one screenshot bitmap, which may be null, in a mutable field that the feedback code reads
 * and replaces.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * One screenshot attached to the feedback.
 */
class ScreenshotImage {
    @Nullable
    Bitmap screenshot;

    ScreenshotImage(@Nullable Bitmap screenshot) {
        this.screenshot = screenshot;
    }
}
