/*
 * Adds the six sort options shown in the single-choice sort section, each a label string resource
 * paired with an id resource.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

internal object SasSortSectionOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        // The calls run in this sequence, so any ordering the builder preserves follows it, with
        // the relevance option first.
        builder.option(R.string.ymnc_sort_relevant, R.id.ymnc_filter_sort_relevant)
        builder.option(
            R.string.ymnc_sort_publish_desc,
            R.id.ymnc_filter_sort_publish_desc
        )
        builder.option(R.string.ymnc_sort_price_asc, R.id.ymnc_filter_sort_price_asc)
        builder.option(R.string.ymnc_sort_price_desc, R.id.ymnc_filter_sort_price_desc)
        builder.option(R.string.ymnc_sort_sales, R.id.ymnc_filter_sort_sales)
        builder.option(R.string.ymnc_sort_total_sales, R.id.ymnc_filter_sort_total_sales)
    }
}
