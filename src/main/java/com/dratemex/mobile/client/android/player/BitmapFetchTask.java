package com.dratemex.mobile.client.android.player;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Fetching a frame of the playing video as a bitmap.
 */
public final class BitmapFetchTask {

    /** Told the bitmap, or null when there is no surface to capture. */
    public interface Listener {
        void onBitmapAvailable(@Nullable Bitmap bitmap);
    }

    private BitmapFetchTask() {
    }
}
