/*
 * Adds three shipment filter options to the builder, each a label string resource paired with the
 * id resource that marks the option.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

internal object SasShipmentSectionOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        builder.option(R.string.ymnc_shipment_711_mart, R.id.ymnc_filter_shipment_711)
        builder.option(
            R.string.ymnc_shipment_family_mart,
            R.id.ymnc_filter_shipment_family
        )
        builder.option(R.string.ymnc_shipment_fast, R.id.ymnc_filter_shipment_fast)
    }
}
