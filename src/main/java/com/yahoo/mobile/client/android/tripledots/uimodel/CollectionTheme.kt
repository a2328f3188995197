/*
 * Maps string theme ids to collection layout resources, and looks up a theme by id with a fallback
 * to the first theme.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import androidx.annotation.LayoutRes
import com.yahoo.mobile.client.android.tripledots.R

/**
 * Each entry pairs the id string used for lookup with the layout resource for that theme.
 */
enum class CollectionTheme(val themeId: String, @get:LayoutRes @LayoutRes val layoutId: Int) {
    THEME_1(
        "1",
        R.layout.tds_view_collection_type1
    ),
    THEME_2(
        "2",
        R.layout.tds_view_collection_type2
    ),
    THEME_3(
        "3",
        R.layout.tds_view_collection_type3
    ),
    THEME_4(
        "4",
        R.layout.tds_view_collection_type4
    ),
    THEME_5(
        "5",
        R.layout.tds_view_collection_type5
    ),
    THEME_6(
        "6",
        R.layout.tds_view_collection_type6
    ),
    THEME_7(
        "7",
        R.layout.tds_view_collection_type7
    ),
    THEME_8(
        "8",
        R.layout.tds_view_collection_type8
    );

    companion object {
        fun fromThemeId(themeId: String?): CollectionTheme {
            // Scans the entries in order; a null or unmatched id, such as "9", returns THEME_1
            // instead of failing.
            return values().find { it.themeId == themeId } ?: THEME_1
        }
    }
}
