/*
 * Supplies a single option, the price range entry, which SasSectionConfigs pairs with the
 * PriceRange form type.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

internal object SasPriceRangeSectionOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        builder.option(R.string.ymnc_price_range, R.id.ymnc_filter_price_range)
    }
}
