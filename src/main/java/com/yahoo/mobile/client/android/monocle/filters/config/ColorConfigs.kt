package com.yahoo.mobile.client.android.monocle.filters.config

import android.content.Context
import android.graphics.Color
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterColorConfig
import com.yahoo.mobile.client.android.monocle.filters.FilterColorSetBuilder

/**
 * The colours that the colour filter offers, by their shown names: a solid swatch each, and a
 * grey ring around white so that it shows on a white page. Filter options named otherwise get no
 * swatch and are left out of the colour section.
 */
object ColorConfigs {
    @JvmStatic
    fun createColorConfigs(context: Context): Map<String, FilterColorConfig> = FilterColorSetBuilder().apply {
        R.string.ymnc_filter_color_red.color {
            bgResId = R.drawable.ymnc_filter_color_red
        }
        R.string.ymnc_filter_color_orange.color {
            bgResId = R.drawable.ymnc_filter_color_orange
        }
        R.string.ymnc_filter_color_yellow.color {
            bgResId = R.drawable.ymnc_filter_color_yellow
        }
        R.string.ymnc_filter_color_green.color {
            bgResId = R.drawable.ymnc_filter_color_green
        }
        R.string.ymnc_filter_color_blue.color {
            bgResId = R.drawable.ymnc_filter_color_blue
        }
        R.string.ymnc_filter_color_purple.color {
            bgResId = R.drawable.ymnc_filter_color_purple
        }
        R.string.ymnc_filter_color_pink.color {
            bgResId = R.drawable.ymnc_filter_color_pink
        }
        R.string.ymnc_filter_color_brown.color {
            bgResId = R.drawable.ymnc_filter_color_brown
        }
        R.string.ymnc_filter_color_gray.color {
            bgResId = R.drawable.ymnc_filter_color_gray
        }
        R.string.ymnc_filter_color_black.color {
            bgResId = R.drawable.ymnc_filter_color_black
        }
        R.string.ymnc_filter_color_white.color {
            bgResId = R.drawable.ymnc_filter_color_white
            strokeColor = Color.LTGRAY
        }
    }.build()
}
