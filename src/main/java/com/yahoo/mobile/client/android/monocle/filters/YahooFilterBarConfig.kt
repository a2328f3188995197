/*
 * Configures a filter bar with a single relevance sort on the left, no sorts on the right, and a
 * price pair that uses current-price ids. The category selector is always shown. As in the other
 * configs, each label array matches its id array by position.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

object YahooFilterBarConfig : DefaultFilterBarConfig() {

    override fun getLeftSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_relevant)
        )
    }

    /**
     * Returns an empty array, so the right group has zero entries. getRightSortIds is empty too,
     * which keeps labels and ids the same length.
     */
    override fun getRightSortStrings(context: Context): Array<String> {
        return emptyArray()
    }

    override fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        return arrayOf(R.id.ymnc_filter_sort_relevant)
    }

    override fun getRightSortIds(): Array<Int> {
        return emptyArray()
    }

    /**
     * Uses current-price ids, while getPriceSortStrings returns the generic price labels, paired
     * by position.
     */
    override fun getPriceSortIds(): Array<Int> {
        return arrayOf(R.id.ymnc_filter_sort_current_price_asc, R.id.ymnc_filter_sort_current_price_desc)
    }

    override fun getPriceSortStrings(context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_price),
            context.getString(R.string.ymnc_filter_sort_price_desc)
        )
    }

    override fun shouldShowCategorySelector(conditionData: MNCSearchConditionData) = true
}
