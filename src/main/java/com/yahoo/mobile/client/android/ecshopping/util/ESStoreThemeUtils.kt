/*
 * Picks a store theme object from a store's color and keeps app-wide colors for the themes.
 * getStoreTheme returns ESStoreThemeLight when ECColorUtils.isLight reports the color as light,
 * and ESStoreThemeDark otherwise.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.core.R

object ESStoreThemeUtils {

private const val THEME_STYLE_DARK = 0
private const val THEME_STYLE_LIGHT = 1

/**
 * Each color is resolved from the application context on first read and then cached by lazy, so
 * later theme or night-mode changes are not seen.
 */
@get:ColorInt
internal val TEXT_BLACK: Int by lazy {
    ContextCompat.getColor(ECShoppingApplication.context, R.color.shp_text_black)
}

@get:ColorInt
internal val TOOLBAR_TITLE: Int by lazy {
    ContextCompat.getColor(ECShoppingApplication.context, R.color.shp_collapsing_toolbar_title)
}

@get:ColorInt
internal val TOOLBAR_BACKGROUND: Int by lazy {
    ContextCompat.getColor(ECShoppingApplication.context, R.color.shp_collapsing_toolbar_bg_night_mode)
}

@JvmStatic
fun getStoreTheme(context: Context, @ColorInt storeThemeColor: Int): ESStoreTheme {
    return if (ECColorUtils.isLight(storeThemeColor)) {
        ESStoreThemeLight(context, storeThemeColor)
    } else {
        ESStoreThemeDark(context, storeThemeColor)
    }
}
}
