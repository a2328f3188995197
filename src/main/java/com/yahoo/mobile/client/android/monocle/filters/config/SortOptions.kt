/*
 * Supplies seven sort options to a FilterOptionsBuilder, each a label string resource with an id
 * resource, for the single choice sort section in StoreFilterSections.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder

object SortOptions : (FilterOptionsBuilder) -> Unit {
    override fun invoke(builder: FilterOptionsBuilder) {
        // ymnc_sort_relevant is passed first and the rest follow in written order; the calls hold
        // no state, so each invocation repeats all seven.
        builder.option(R.string.ymnc_sort_relevant, R.id.ymnc_filter_sort_relevant)
        builder.option(R.string.ymnc_sort_popularity2, R.id.ymnc_filter_sort_popularity_sc)
        builder.option(R.string.ymnc_sort_publish_desc, R.id.ymnc_filter_sort_publish_desc)
        builder.option(R.string.ymnc_sort_price_asc, R.id.ymnc_filter_sort_price_asc)
        builder.option(R.string.ymnc_sort_price_desc, R.id.ymnc_filter_sort_price_desc)
        builder.option(R.string.ymnc_sort_rating_desc, R.id.ymnc_filter_sort_product_rating)
        builder.option(R.string.ymnc_sort_rating_count, R.id.ymnc_filter_sort_product_rating_count)
    }
}
