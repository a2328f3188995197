/*
 * Collects area names, resolved from string resources in call order, into a list.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class FilterAreasBuilder {
    private val areas = mutableListOf<String>()

    fun area(@StringRes nameResId: Int) {
        areas.add(string(nameResId))
    }

    /**
     * Hands back the builder's own list, not a copy.
     */
    fun build(): List<String>{
        return areas
    }
}
