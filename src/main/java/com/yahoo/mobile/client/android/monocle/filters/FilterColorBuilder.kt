/*
 * Takes a background resource and an optional stroke color, then packs them with the display name
 * into a FilterColorConfig.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.annotation.ColorInt

class FilterColorBuilder(private val displayName: String) {
    var bgResId: Int = 0
    @ColorInt var strokeColor: Int? = null

    fun build(): FilterColorConfig {
        return FilterColorConfig(displayName, bgResId, strokeColor)
    }
}
