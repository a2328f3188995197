/*
 * Declares what an activity's search controller offers: options-menu callbacks, search and
 * voice-search entry points, and switches for the search item, the search view's expansion and the
 * notification badge. DefaultSearchViewController implements all of these except
 * onOptionsItemSelected.
 */
package com.yahoo.mobile.client.android.libs.ecmix.searchview

import android.content.Intent
import android.view.Menu
import android.view.MenuItem

import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

interface SearchViewController {

    fun enableSearchMenu(enable: Boolean)

    fun forceSearchViewExpand(isForce: Boolean)

    fun handleBackPressed(): Boolean

    fun isPerformingVoiceSearch(): Boolean

    /**
     * In DefaultSearchViewController the menu items and views are captured here, so the other
     * calls have an effect only after this one.
     */
    fun onCreateOptionsMenu(menu: Menu)

    fun onPrepareOptionsMenu(menu: Menu)

    fun onOptionsItemSelected(item: MenuItem): Boolean

    fun performSearch(condition: MNCSearchConditionData, enableAnimation: Boolean)

    fun performVoiceSearch(data: Intent)

    fun resetMenuItemThemeStyle()

    fun setIsPerformingVoiceSearch(isPerforming: Boolean)

    fun setNotificationCenterBadgeCount(count: Int, anim: Boolean)

    fun setNotificationCenterMenuItemVisible(visible: Boolean)

    fun setSearchBoxVisible(isVisible: Boolean)

    fun setupSearchBox()

    fun setSearchCondition(conditionData: MNCConditionData)

    fun setSearchMenuItemVisible(visible: Boolean)

    fun setSearchViewExpand(isExpand: Boolean)

    fun setTrackingParams(trackingParams: MNCTrackingParams)
}
