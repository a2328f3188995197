/*
 * Feeds seven area string resources, in written order, to a FilterAreasBuilder; LocationRegions
 * attaches it to ymnc_region_north, the first region it lists.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterAreasBuilder

object LocationNorthAreas : (FilterAreasBuilder) -> Unit {
    /**
     * No state is kept, so every invocation makes the same seven area calls.
     */
    override fun invoke(builder: FilterAreasBuilder) {
        builder.area(R.string.ymnc_area_taipei_city)
        builder.area(R.string.ymnc_area_keelung_city)
        builder.area(R.string.ymnc_area_new_taipei_city)
        builder.area(R.string.ymnc_area_yilan_country)
        builder.area(R.string.ymnc_area_taoyuan_city)
        builder.area(R.string.ymnc_area_hsinchu_city)
        builder.area(R.string.ymnc_area_miaoli_country)
    }
}
