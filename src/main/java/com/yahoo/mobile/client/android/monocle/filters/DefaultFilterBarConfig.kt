/*
 * The base FilterBarConfig for filter bars with no extra sort choices. Every sort id and string
 * array is empty and the category selector is always shown. Subclasses such as
 * AuctionFilterBarConfig override only the arrays they need, and each id array must stay in the
 * same order as its string array.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

open class DefaultFilterBarConfig : FilterBarConfig() {
    override fun shouldShowCategorySelector(conditionData: MNCSearchConditionData) = true

    override fun getPriceSortIds(): Array<Int> = arrayOf()

    override fun getPriceSortStrings(context: Context): Array<String> = arrayOf()

    override fun getRightSortIds(): Array<Int> = arrayOf()

    override fun getRightSortStrings(context: Context): Array<String> = arrayOf()

    override fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int> = arrayOf()

    override fun getLeftSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> = arrayOf()

    /**
     * This product-count-desc default stays in effect unless a subclass overrides it.
     * AuctionFilterBarConfig switches it to rating-desc.
     */
    override fun getDefaultMerchantSortId(): Int = R.id.ymnc_filter_sort_merchant_product_count_desc

    override fun getMerchantSortIds(): Array<Int> = arrayOf()

    override fun getMerchantSortStrings(context: Context): Array<String> = arrayOf()
}
