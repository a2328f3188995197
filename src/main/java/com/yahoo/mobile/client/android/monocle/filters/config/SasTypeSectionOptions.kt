/*
 * Adds four type filter options for the multiple-choice type section, each pairing a label string
 * resource with an id resource.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

internal object SasTypeSectionOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        // Each option stands alone, since the section lets several be chosen at once.
        builder.option(R.string.ymnc_type_has_stock, R.id.ymnc_filter_type_in_stock)
        builder.option(R.string.ymnc_type_ship_preorder, R.id.ymnc_filter_type_ship_preorder)
        builder.option(R.string.ymnc_type_ext_video, R.id.ymnc_filter_type_ext_video)
        builder.option(R.string.ymnc_type_ship_free, R.id.ymnc_filter_type_ship_free)
    }
}
