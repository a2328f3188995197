/*
 * Supplies four shipment label and id pairs for the multiple choice shipment section in
 * StoreFilterSections.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

object ShipmentOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        // Labels come from ymnc_payment_ strings while ids use ymnc_filter_shipment_, so the two
        // halves of each pair are named differently.
        builder.option(R.string.ymnc_payment_711_mart, R.id.ymnc_filter_shipment_711)
        builder.option(R.string.ymnc_payment_family_mart, R.id.ymnc_filter_shipment_family)
        builder.option(R.string.ymnc_payment_hilife, R.id.ymnc_filter_shipment_hilife)
        builder.option(
            R.string.ymnc_payment_hilife_pay, R.id.ymnc_filter_shipment_hilife_cash_on_delivery
        )
    }
}
