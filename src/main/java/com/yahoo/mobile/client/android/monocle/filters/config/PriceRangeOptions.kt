/*
 * Supplies the price range section's only option, a label and id pair, which StoreFilterSections
 * pairs with FilterFormType.PriceRange instead of a choice form.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

object PriceRangeOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        builder.option(R.string.ymnc_price_range, R.id.ymnc_filter_price_range)
    }
}
