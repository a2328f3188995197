/*
 * Declares the callbacks a search screen's host receives for item clicks, item displays and data
 * reloads, plus a fixed set of strings naming why a reload happened. Only these constants are
 * meant to be passed as the reason to onDataReload.
 */
package com.yahoo.mobile.client.android.monocle.fragment.utils

import android.view.View
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface IMNCSearchExtListener {

    /**
     * SOURCE retention drops this annotation at compile time, so it only marks the reason
     * parameter and checks nothing at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class MNCReloadReason

    fun onItemClicked(view: View, itemData: Any, position: Int)
    fun onItemDisplay(view: View, itemData: Any, position: Int)
    fun onDataReload(conditionData: MNCSearchConditionData, @MNCReloadReason reason: String)

    companion object {
        const val RELOAD_FIRST_DISPLAY = "first_display"
        const val RELOAD_PULL_TO_REFRESH = "pull_to_refresh"
        const val RELOAD_FILTER_CHANGED = "filter_changed"
        const val RELOAD_BACK = "back"
        const val RELOAD_DISPLAY_MODE_CHANGED = "display_mode_changed"
        const val RELOAD_APP_UPDATE_CONDITION = "app_update_condition"

        const val RELOAD_EMPTY_ACTION_NO_CONTENT_INSTORE = "empty_action_no_content_instore"
        const val RELOAD_EMPTY_ACTION_NO_CONTENT_INSTORE_CATEGORY = "empty_action_no_content_instore_category"
        const val RELOAD_EMPTY_ACTION_NO_CONTENT_INSTORE_FILTERS = "empty_action_no_content_instore_filters"
        const val RELOAD_EMPTY_ACTION_NO_CONTENT_GENERAL = "empty_action_no_content_general"
        const val RELOAD_EMPTY_ACTION_NO_CONTENT_SIMILAR_PRODUCTS = "empty_action_no_content_similar_products"
        const val RELOAD_EMPTY_ACTION_NO_NETWORK = "empty_action_no_network"
    }
}
