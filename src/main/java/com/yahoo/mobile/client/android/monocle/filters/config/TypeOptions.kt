/*
 * Supplies two type options, ymnc_type_has_stock and ymnc_type_ext_video, as label and id pairs
 * for the multiple choice type section in StoreFilterSections.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

object TypeOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        builder.option(R.string.ymnc_type_has_stock, R.id.ymnc_filter_type_in_stock)
        builder.option(R.string.ymnc_type_ext_video, R.id.ymnc_filter_type_ext_video)
    }
}
