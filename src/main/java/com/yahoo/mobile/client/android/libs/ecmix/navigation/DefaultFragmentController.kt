/*
 * Exposes an ECSuperFragment through the FragmentController interface. Each property is read from
 * the fragment when it is accessed and never cached, so values follow the fragment's current
 * state, and activity is null while the fragment is detached. Back presses are forwarded
 * unchanged, and DefaultNavigationController builds one of these around the top fragment of the
 * current tab.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData

class DefaultFragmentController(private val fragment: ECSuperFragment) : FragmentController {

    override val activity: FragmentActivity?
        get() = fragment.activity

    override val childFragmentManager: FragmentManager
        get() = fragment.childFragmentManager

    override val toolbarTitle: String
        get() = fragment.toolbarTitle

    override val searchCondition: MNCConditionData
        get() = fragment.searchConditionData

    override val trackingParams: MNCTrackingParams
        get() = fragment.searchTrackingParams


    override fun onBackPressed(): Boolean = fragment.onBackPressed()


    override val actionbarStyle: ActionbarStyle
        get() = fragment.actionbarStyle

}
