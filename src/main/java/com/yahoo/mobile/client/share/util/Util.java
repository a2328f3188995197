/*
 * Emptiness checks that treat null as empty for the common container types, plus a check that an
 * activity is still alive and a dip-to-pixel conversion.
 */
package com.yahoo.mobile.client.share.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import java.util.Collection;
import java.util.Map;

/** Small checks that the program's code shares. */
public class Util {
    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
    public static boolean isEmpty(Map<?, ?> m) { return m == null || m.isEmpty(); }
    public static boolean isEmpty(Object[] a) { return a == null || a.length == 0; }
    /**
     * A Uri counts as empty when it is null and also when its text form is empty.
     */
    public static boolean isEmpty(android.net.Uri u) { return u == null || u.toString().isEmpty(); }

    /** True when the activity is gone or going: null, finishing or destroyed. */
    public static boolean isFinishing(Activity activity) {
        // Activity.isDestroyed exists only from API level 17.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static float convertDipsToPixels(float dips, Context context) {
        // Scales by the display density of the context's resources, so 16 dips at density 2.0 give
        // 32 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
    }
}
