/*
 * Adds four payment filter options to a FilterOptionsBuilder, each pairing a label string resource
 * with an id resource that marks the option.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

/**
 * As a function object, it is passed directly as a section's options block, as SasSectionConfigs
 * does.
 */
internal object SasPaymentSectionOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        builder.option(R.string.ymnc_payment_card, R.id.ymnc_filter_payment_card)
        builder.option(
            R.string.ymnc_payment_zero_interest,
            R.id.ymnc_filter_payment_zero_interest
        )
        builder.option(
            R.string.ymnc_payment_installment,
            R.id.ymnc_filter_payment_installment
        )
        builder.option(R.string.ymnc_payment_store, R.id.ymnc_filter_payment_store)
    }
}
