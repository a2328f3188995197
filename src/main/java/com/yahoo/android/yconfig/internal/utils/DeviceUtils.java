package com.yahoo.android.yconfig.internal.utils;

import android.content.Context;

public class DeviceUtils {
    /** A tablet: the smallest screen width is 600dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
