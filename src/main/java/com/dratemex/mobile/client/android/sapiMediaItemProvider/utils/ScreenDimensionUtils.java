package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

/**
 * Utility class to query the current device screen dimensions.
 */
public class ScreenDimensionUtils {
    /**
     * Captured once, when the class loads.
     */
    private static Resources systemResources = Resources.getSystem();

    /**
     * Returns the larger screen dimension in dp, rounded half up. For 1080x2340 px at density
     * 2.75: 392.7 gives 393 and 850.9 gives 851, so the result is 851. Returns 1920 when no
     * metrics are available.
     */
    @VisibleForTesting
    static int getMaxDimensionDp(@Nullable Resources res) {

        DisplayMetrics metrics = null;

        if (res != null) {
            metrics = res.getDisplayMetrics();
        }

        if (metrics != null) {
            // larger screen dimension in dp, rounded
            return Math.max(
                    (int) ((float) metrics.widthPixels / metrics.density + 0.5),
                    (int) ((float) metrics.heightPixels / metrics.density + 0.5));
        } else {
            //returning 1920 as default
            return 1920;
        }
    }

    /**
     * Height is width divided by the ratio, truncated: 1080 / 1.778 = 607.5 gives 607. A ratio of
     * zero or less returns 0 instead of dividing.
     */
    public static int getDeviceScreenHeightIfAspectRatioIsPresent(final float aspectRatio) {
        if (aspectRatio > 0) {
            return (int) (getDeviceScreenWidth() / aspectRatio);
        } else {
            return 0;
        }
    }

    /**
     * Get device screen height with 16:9, which is standard aspect ratio for mobile video
     */
    public static int getDeviceScreenHeightWithAspectRatio() {
        // the magic standard ratio for mobile video
        return (int) (getDeviceScreenWidth() / (16f / 9f));
    }

    /**
     * Get device screen height with 9:16, which is standard aspect ratio for mobile vertical video
     */
    public static int getDeviceScreenHeightWithAspectRatioForVerticalVideo() {
        // the magic standard ratio for mobile vertical video
        return (int) (getDeviceScreenWidth() / (9f / 16f));
    }

    /**
     * Gets device screen width in pixels
     */
    public static int getDeviceScreenWidth() {
        // uses the system resources, falls back to 1920
        final DisplayMetrics displayMetrics = systemResources != null ? systemResources.getDisplayMetrics() : null;
        if (displayMetrics != null) {
            // This is the width in the current orientation, so it changes when the device rotates.
            return displayMetrics.widthPixels;
        } else {
            return 1920;
        }
    }


    /**
     * The result is in dp and is the larger dimension, not a pixel width.
     */
    public static int getMaxScreenWidth() {
        return getMaxDimensionDp(Resources.getSystem());
    }

    public static Point getScreenSize(WindowManager windowManager) {
        final Point point = new Point();
        // getRealSize (API 17+) includes system decoration areas such as the navigation bar.
        // getSize excludes them.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point;
    }
}
