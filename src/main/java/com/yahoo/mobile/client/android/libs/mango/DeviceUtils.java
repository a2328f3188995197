package com.yahoo.mobile.client.android.libs.mango;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Utility class for mango
 */
public class DeviceUtils {

    /**
     * Measured once from the first context passed in and reused on every later call.
     */
    private static Point size;

    private DeviceUtils() {
        // intentionally left blank
    }

    private static void init(Context context) {
        size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
    }

    /**
     * Get device size.
     * Get context from activity
     * e.g.
     * context = activity.getApplicationContext()
     */
    public static Point getDeviceSize(Context context) {
        if (size == null) {
            init(context);
        }
        // Returns a copy so callers can change it without touching the cached size.
        return new Point(size);
    }
}
