/*
 * Declares the tracking events of the similar products panel for a tracker to implement; every
 * event but logKeepComparedProducts carries the panel's condition data, and the item click and
 * display events also carry the product and the list's total count.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData

/**
 * Receives the tracking events of the similar products panel.
 */
interface IMNCSimilarPanelTracker {
    fun logScreen(conditionData: MNCSimilarProductsConditionData)
    fun logCompareButtonClicked(conditionData: MNCSimilarProductsConditionData)
    fun logImageSearchEntranceClicked(conditionData: MNCSimilarProductsConditionData)
    /**
     * Position and totalCount go through as the caller gives them; nothing here checks that
     * position lies within totalCount.
     */
    fun logItemClicked(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, position: Int, totalCount: Int)
    fun logItemDisplayed(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, targetType: String, ccode: String, totalCount: Int)
    fun logProductLiked(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, isLiked: Boolean)
    fun logSwipeToFull(conditionData: MNCSimilarProductsConditionData)
    fun logSortButtonClicked(conditionData: MNCSimilarProductsConditionData, sortType: MNCSimilarProductsSortType)
    fun logKeepComparedProducts(targetName: String)
    fun logStartProductComparison(conditionData: MNCSimilarProductsConditionData)
    fun logDismissed(conditionData: MNCSimilarProductsConditionData, loadedAt: Long, totalCount: Int)
}
