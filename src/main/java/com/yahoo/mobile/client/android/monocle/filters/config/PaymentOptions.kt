/*
 * Lists four payment options for a FilterOptionsBuilder, each pairing a display string resource
 * with an id resource; StoreFilterSections uses them for a multiple choice section.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

object PaymentOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        // The builder receives the options in the order of these calls.
        builder.option(R.string.ymnc_payment_zero_interest, R.id.ymnc_filter_payment_zero_interest)
        builder.option(R.string.ymnc_payment_card2, R.id.ymnc_filter_payment_card)
        builder.option(R.string.ymnc_payment_store, R.id.ymnc_filter_payment_store)
        builder.option(R.string.ymnc_payment_installment2, R.id.ymnc_filter_payment_installment)
    }
}
