/*
 * Maps region names, resolved from string resources, to the area lists built by a nested
 * FilterAreasBuilder block. The linked map keeps insertion order, and reusing a region name
 * replaces that region's list.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class FilterRegionsBuilder {

    private val regionAreas = linkedMapOf<String, List<String>>()

    fun build(): LinkedHashMap<String, List<String>> = regionAreas

    fun region(nameResId: Int, initDistricts: FilterAreasBuilder.() -> Unit) {
        val builder = FilterAreasBuilder().run {
            apply(initDistricts)
            build()
        }
        regionAreas += string(nameResId) to builder
    }
}
