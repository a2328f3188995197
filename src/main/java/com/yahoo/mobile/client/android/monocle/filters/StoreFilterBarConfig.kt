/*
 * Configures a filter bar whose sort choices never change: four left sorts, one popularity sort on
 * the right, two price sorts and three merchant sorts. Each group is returned twice, once as
 * labels resolved through the Context and once as view ids. The two lists are in matching order,
 * so index i pairs a label with an id. The category selector is always shown.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

object StoreFilterBarConfig : DefaultFilterBarConfig() {

    /**
     * Ignores conditionData, so the list is the same whether or not a keyword is set. This differs
     * from SasFilterBarConfig, which swaps its first entry on the keyword.
     */
    override fun getLeftSortStrings(
        conditionData: MNCSearchConditionData,
        context: Context
    ): Array<String> {
        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_relevant_v2),
            context.getString(R.string.ymnc_filter_sort_product_rating_count),
            context.getString(R.string.ymnc_filter_sort_product_rating),
            context.getString(R.string.ymnc_filter_sort_publish_desc)
        )
    }

    override fun getRightSortStrings(context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_popularity_sc)
        )
    }

    /**
     * Same four entries in the same order as getLeftSortStrings, keeping each id paired with its
     * label.
     */
    override fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        return arrayOf(
            R.id.ymnc_filter_sort_relevant,
            R.id.ymnc_filter_sort_product_rating_count,
            R.id.ymnc_filter_sort_product_rating,
            R.id.ymnc_filter_sort_publish_desc
        )
    }

    override fun getRightSortIds(): Array<Int> {
        return arrayOf(R.id.ymnc_filter_sort_popularity_sc)
    }

    /**
     * Labels line up by position with getMerchantSortIds: rating average, count, then rating
     * count.
     */
    override fun getMerchantSortStrings(context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_rating_average_desc),
            context.getString(R.string.ymnc_filter_sort_product_count_desc),
            context.getString(R.string.ymnc_filter_sort_rating_count_desc)
        )
    }

    override fun getMerchantSortIds(): Array<Int> {
        return arrayOf(
            R.id.ymnc_filter_sort_merchant_rating_average_desc,
            R.id.ymnc_filter_sort_merchant_item_count_desc,
            R.id.ymnc_filter_sort_merchant_rating_count_desc
        )
    }

    /**
     * Same value as the first entry of getMerchantSortIds, the rating-average sort.
     */
    override fun getDefaultMerchantSortId(): Int {
        return R.id.ymnc_filter_sort_merchant_rating_average_desc
    }

    override fun getPriceSortIds(): Array<Int> {
        return arrayOf(R.id.ymnc_filter_sort_price_asc, R.id.ymnc_filter_sort_price_desc)
    }

    override fun getPriceSortStrings(context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_price),
            context.getString(R.string.ymnc_filter_sort_price_desc)
        )
    }

    /**
     * Returns true for every condition, with or without a keyword.
     */
    override fun shouldShowCategorySelector(conditionData: MNCSearchConditionData) = true
}
