/*
 * Supplies the sort options and the category-selector rule for one filter bar by overriding
 * DefaultFilterBarConfig as a singleton object. Each sort group comes as a pair of methods: one
 * returns display labels resolved through the given Context, and the other returns view ids. Both
 * keep the same order, so position i in one matches position i in the other. The left group also
 * depends on whether the search has a keyword.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

object SasFilterBarConfig : DefaultFilterBarConfig() {

    /**
     * A null or empty keyword puts the composite sort first. Any keyword, for example "shoes",
     * gives [relevant_v2, publish_desc] instead, with the publish-date sort staying second either
     * way.
     */
    override fun getLeftSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        val searchKeyword = conditionData.keyword
        val sortRelevant = searchKeyword.isNullOrEmpty()

        return if (sortRelevant) {
            arrayOf(
                context.getString(R.string.ymnc_filter_sort_composite),
                context.getString(R.string.ymnc_filter_sort_publish_desc)
            )
        } else {
            arrayOf(
                context.getString(R.string.ymnc_filter_sort_relevant_v2),
                context.getString(R.string.ymnc_filter_sort_publish_desc)
            )
        }
    }

    override fun getRightSortStrings(context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_sales_v2)
        )
    }

    /**
     * Branches on the keyword exactly as getLeftSortStrings does, so these ids stay aligned by
     * position with those labels.
     */
    override fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        val searchKeyword = conditionData.keyword
        val sortRelevant = searchKeyword.isNullOrEmpty()

        return if (sortRelevant) {
            arrayOf(R.id.ymnc_filter_sort_composite, R.id.ymnc_filter_sort_publish_desc)
        } else {
            arrayOf(R.id.ymnc_filter_sort_relevant, R.id.ymnc_filter_sort_publish_desc)
        }
    }

    override fun getRightSortIds(): Array<Int> {
        return arrayOf(R.id.ymnc_filter_sort_sales)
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
     * Store or seller scope shows the selector whether or not there is a keyword. Category or
     * cluster scope shows it only when hasKeyword equals false. Every other case returns false.
     */
    override fun shouldShowCategorySelector(conditionData: MNCSearchConditionData): Boolean {
        // when in store or seller, always show category selector
        return conditionData.isInStoreOrSeller() ||
                // when in category, only show category selector when no keyword is searched
                (conditionData.isInCategoryOrCluster() && conditionData.hasKeyword == false)
    }
}
