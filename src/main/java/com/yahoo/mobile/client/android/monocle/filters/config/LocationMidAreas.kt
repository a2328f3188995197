/*
 * Feeds six area string resources, in written order, to a FilterAreasBuilder for the region
 * LocationRegions labels ymnc_region_mid.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterAreasBuilder

/**
 * Because it implements the function type, the object is passed straight to builder.region.
 */
object LocationMidAreas : (FilterAreasBuilder) -> Unit {
    override fun invoke(builder: FilterAreasBuilder) {
        builder.area(R.string.ymnc_area_taichung_city)
        builder.area(R.string.ymnc_area_changhua_county)
        builder.area(R.string.ymnc_area_nantou_country)
        builder.area(R.string.ymnc_area_chiayi_city)
        builder.area(R.string.ymnc_area_chiayi_country)
        builder.area(R.string.ymnc_area_yunlin_country)
    }
}
