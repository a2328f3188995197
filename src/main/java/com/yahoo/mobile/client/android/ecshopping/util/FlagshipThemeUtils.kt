/*
 * Turns a raw color string and style string into one of three FlagshipTheme subclasses, and holds
 * shared colors read from the application context. Any light color forces the light theme whatever
 * style is asked for. DEFAULT_THEME_COLOR is read eagerly when the object first loads, while the
 * other colors are read lazily on first access, so the application context must already be set
 * before this object is touched.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.core.R

object FlagshipThemeUtils {

private const val THEME_STYLE_DARK_BACKGROUND = 0
private const val THEME_STYLE_DARK_TEXT = 1
private const val THEME_STYLE_LIGHT = 2

@get:ColorInt
internal val TOOLBAR_TITLE: Int by lazy {
    ContextCompat.getColor(ECShoppingApplication.context, R.color.shp_collapsing_toolbar_title)
}

@get:ColorInt
internal val TOOLBAR_BACKGROUND: Int by lazy {
    ContextCompat.getColor(ECShoppingApplication.context, R.color.shp_collapsing_toolbar_bg_night_mode)
}

@get:ColorInt
internal val TEXT_BLACK: Int by lazy {
    ContextCompat.getColor(ECShoppingApplication.context, R.color.shp_text_black)
}

@get:ColorInt
internal val TEXT_GRAY_DARK: Int by lazy {
    ContextCompat.getColor(ECShoppingApplication.context, R.color.shp_text_gray_dark)
}

@ColorInt
private val DEFAULT_THEME_COLOR = ContextCompat.getColor(ECShoppingApplication.context, R.color.shp_primary)

@JvmStatic
fun getFlagshipTheme(context: Context, themeColor: String?, themeStyle: String?): FlagshipTheme {
    // The shp_primary color is passed as the fallback when the string does not parse.
    val parsedThemeColor = ECColorUtils.parseColorSafely(themeColor, DEFAULT_THEME_COLOR)
    // Examples: a light color with style "1" gives the light theme. A dark color with "1" gives
    // the dark-text theme. A dark color with "abc" or null becomes 0, the dark background theme. A
    // dark color with "5" falls into the else branch, also dark background.
    val parsedThemeStyle =
        if (ECColorUtils.isLight(parsedThemeColor)) {
            THEME_STYLE_LIGHT
        } else themeStyle?.toIntOrNull() ?: THEME_STYLE_DARK_BACKGROUND
    return when (parsedThemeStyle) {
        THEME_STYLE_DARK_TEXT -> FlagshipThemeDarkText(context, parsedThemeColor)
        THEME_STYLE_LIGHT -> FlagshipThemeLight(context, parsedThemeColor)
        THEME_STYLE_DARK_BACKGROUND -> FlagshipThemeDarkBackground(context, parsedThemeColor)
        else -> FlagshipThemeDarkBackground(context, parsedThemeColor)
    }
}

@ColorInt
@JvmStatic
fun getThemeColorInt(themeColor: String): Int = ECColorUtils.parseColorSafely(
    themeColor,
    DEFAULT_THEME_COLOR
)
}
