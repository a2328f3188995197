/*
 * Gives the location section its single option, pairing the ymnc_filter_location label with its id
 * resource; StoreFilterSections pairs it with FilterFormType.Location.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

object LocationOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        builder.option(R.string.ymnc_filter_location, R.id.ymnc_filter_location)
    }
}
