package com.yahoo.mobile.client.android.libs.mango.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Utility for the heights of the system bars that FeatureCue and FeatureHint place themselves under.
 */
public class ViewUtils {

    private ViewUtils() {
        // Forbid auto-generating empty constructor
    }

    /**
     * @return the status bar height in pixels, 0 when the system does not give one.
     */
    public static int getStatusBarHeight(final Context context) {
        final Resources resources = context.getResources();
        final int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * @return the theme's action bar height in pixels, 0 when the theme gives none.
     */
    public static int getActionbarHeight(final Context context) {
        final TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
