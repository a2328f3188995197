/*
 * Feeds three area string resources to a FilterAreasBuilder in written order; LocationRegions
 * attaches it to the south region, the third of its four.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterAreasBuilder

object LocationSouthAreas : (FilterAreasBuilder) -> Unit {
    override fun invoke(builder: FilterAreasBuilder) {
        builder.area(R.string.ymnc_area_tainan_city)
        builder.area(R.string.ymnc_area_kaohsiung_city)
        builder.area(R.string.ymnc_area_pingtung_country)
    }
}
