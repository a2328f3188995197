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
     * Measured again on every call, so a rotation or a new window size is seen.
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
        init(context);
        // Returns a copy so callers can change it without touching the stored size.
        return new Point(size);
    }
}
