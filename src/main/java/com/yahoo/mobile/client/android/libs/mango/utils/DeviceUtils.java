package com.yahoo.mobile.client.android.libs.mango.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Utility for device related stuff
 */
public class DeviceUtils {

    private static Point size;

    private DeviceUtils() {
        // Forbid auto-generating empty constructor
    }

    /**
     * Get the device size, measured on each call so that a rotation or a resized window is seen.
     *
     * @param context The provided {@link Context}
     * @return A copy of the device's width and height.
     */
    public static Point getDeviceSize(final Context context) {
        init(context);

        // A copy is returned so callers cannot change the stored size.
        return new Point(size);
    }

    private static void init(final Context context) {
        size = new Point();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
    }
}
