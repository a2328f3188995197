package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class FilterColorSetBuilder {
    private val colorSet = mutableMapOf<String, FilterColorConfig>()

    // The receiver is the string resource id of the color's display name
    fun Int.color(init: FilterColorBuilder.() -> Unit) {
        val name = string(this)
        val colorBuilder = FilterColorBuilder(name)
        colorBuilder.init()
        // Keyed by the resolved name, so two ids with the same text keep only the last color.
        colorSet[name] = colorBuilder.build()
    }

    fun build(): Map<String, FilterColorConfig> {
        return colorSet
    }
}
