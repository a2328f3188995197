/*
 * Defines four regions by handing a FilterRegionsBuilder a label string resource and the matching
 * area object for each, in the order north, mid, south, then east.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterRegionsBuilder

object LocationRegions : (FilterRegionsBuilder) -> Unit {
    override fun invoke(builder: FilterRegionsBuilder) {
        builder.region(R.string.ymnc_region_north, LocationNorthAreas)
        builder.region(R.string.ymnc_region_mid, LocationMidAreas)
        builder.region(R.string.ymnc_region_south, LocationSouthAreas)
        builder.region(R.string.ymnc_region_east, LocationEastAreas)
    }
}
