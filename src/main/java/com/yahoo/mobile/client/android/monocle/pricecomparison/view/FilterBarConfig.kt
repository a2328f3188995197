/*
 * Fixed option ids, labels and a tracking value for the filter bar's sort buttons; each id list
 * pairs with its label list by index.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view

import android.content.Context
import com.yahoo.mobile.client.android.monocle.R

internal object FilterBarConfig {
    val leftSortIds = listOf(R.id.ymnc_filter_sort_relevant)
    fun getLeftSortStrings(context: Context) =
        listOf(
            context.getString(R.string.ymnc_filter_sort_relevant_v2)
        )

    val leftSortI13nValue = listOf("rel")

    /**
     * Ascending comes first, matching the label order of getPriceSortStrings.
     */
    val priceSortIds = listOf(R.id.ymnc_filter_sort_price_asc, R.id.ymnc_filter_sort_price_desc)
    fun getPriceSortStrings(context: Context) =
        listOf(
            context.getString(R.string.ymnc_filter_sort_price),
            context.getString(R.string.ymnc_filter_sort_price_desc)
        )
}
