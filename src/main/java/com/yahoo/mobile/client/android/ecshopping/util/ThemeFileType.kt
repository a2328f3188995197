package com.yahoo.mobile.client.android.ecshopping.util

/**
 * The image files of a downloaded theme; ThemeManager stores each under the lowercased name.
 */
enum class ThemeFileType {
    COVER_BACKGROUND_IMAGE,
    COVER_FOREGROUND_IMAGE
}
