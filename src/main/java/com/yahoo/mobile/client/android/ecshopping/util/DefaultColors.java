package com.yahoo.mobile.client.android.ecshopping.util;

import androidx.annotation.ColorInt;

/**
 * The colours that a flagship store falls back to when its own theme colour can't be read: the
 * app's primary colour (R.color.shp_primary).
 */
public final class DefaultColors {
    @ColorInt
    public static final int THEME_COLOR = 0xFF7B1FA2;
    @ColorInt
    public static final int DEFAULT_COLOR = THEME_COLOR;

    private DefaultColors() {
    }
}
