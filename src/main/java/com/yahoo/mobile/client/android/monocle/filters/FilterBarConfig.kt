/*
 * Declares what a filter bar shows: whether a category selector appears, display strings and ids
 * for the left, merchant, price and right sort groups, and a default merchant sort id. Only the
 * left group and the category check take search conditions; string getters need a Context.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

sealed class FilterBarConfig {

    abstract fun shouldShowCategorySelector(conditionData: MNCSearchConditionData): Boolean

    abstract fun getLeftSortStrings(
        conditionData: MNCSearchConditionData,
        context: Context
    ): Array<String>

    abstract fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int>

    abstract fun getMerchantSortStrings(context: Context): Array<String>

    abstract fun getMerchantSortIds(): Array<Int>

    abstract fun getDefaultMerchantSortId(): Int

    abstract fun getPriceSortStrings(context: Context): Array<String>

    abstract fun getPriceSortIds(): Array<Int>

    abstract fun getRightSortStrings(context: Context): Array<String>

    abstract fun getRightSortIds(): Array<Int>
}
