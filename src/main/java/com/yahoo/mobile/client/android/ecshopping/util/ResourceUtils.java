/*
 * Reads dimensions and screen size through the application context's resources. The bar-height
 * getters cache their result in static fields that start at -1. Each sets its field to 0 before
 * looking up the value, so a missing resource is remembered as 0 rather than retried. Later calls
 * return the stored number for as long as the class stays loaded.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;

public class ResourceUtils {
    
    /**
     * Cached sizes, -1 until first computed.
     */
    private static int actionBarHeight = -1;
    private static int statusBarHeight = -1;
    private static int navigationBarHeight = -1;

    /**
     * Doubles a sample size while half the decoded bounds still exceed the request. For a
     * 2000x1600 bitmap, a 400x300 request and density 2, the halves 1000x800 give 2 and then 4,
     * and stop because 200 is not over 300. A density of 1 or lower starts the count at 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;

        final float displayDensity = getResources().getDisplayMetrics().density;

        if (displayDensity <= 1) {
            inSampleSize = 2;
        }

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
    
    /**
     * Get action bar height, if not set, return 0;
     *
     * @param context
     * @return action bar height.
     */
    public static int getActionBarHeight(final Context context) {
        // Only the first call's context theme is consulted. Later calls return the cached value
        // whatever context they pass.
        if (actionBarHeight < 0) {
            actionBarHeight = 0;
            final TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }
        return actionBarHeight;
    }

    public static int getDimen(@DimenRes final int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /**
     * Get navigationBarHeight, if not set, return 0;
     *
     * @return navigationBarHeight.
     */
    public static int getNavigationBarHeight() {
        if (navigationBarHeight < 0) {
            navigationBarHeight = 0;

            // Looks up a framework dimen by name; an id of 0 means the platform has none, so the
            // cached height stays 0.
            final int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return navigationBarHeight;
    }

    /**
     * Every helper here resolves through the application context, not an activity, so activity
     * theme overrides do not apply.
     */
    public static Resources getResources() {
        return ECShoppingApplication.getContext().getResources();
    }

    /**
     * Not cached: each call queries the default display and returns a new Point.
     */
    public static @NonNull Point getScreenSize() {
        Display display = ((WindowManager) ECShoppingApplication.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return screenSize;
    }

    /**
     * Get statusBarHeight, if not set, return 0;
     *
     * @return statusBarHeight.
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight < 0) {
            statusBarHeight = 0;

            final int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }
}
