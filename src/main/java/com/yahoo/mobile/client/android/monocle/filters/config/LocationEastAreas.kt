/*
 * Passes two area string resources to a FilterAreasBuilder when invoked; LocationRegions hands
 * this object over as its east region's areas.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterAreasBuilder

object LocationEastAreas : (FilterAreasBuilder) -> Unit {
    override fun invoke(builder: FilterAreasBuilder) {
        builder.area(R.string.ymnc_area_hualien_country)
        builder.area(R.string.ymnc_area_taitung_country)
    }
}
