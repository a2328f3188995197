package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData

/**
 * What the navigation, the action bar and the search box read from the fragment on top of a
 * navigation stack (see [NavigationController.getTopFragmentController]).
 */
interface FragmentController {
    val activity: FragmentActivity?
    val childFragmentManager: FragmentManager
    val toolbarTitle: String
    val searchCondition: MNCConditionData
    val trackingParams: MNCTrackingParams
    val actionbarStyle: ActionbarStyle

    /** @return true when the fragment handled the back press itself */
    fun onBackPressed(): Boolean
}
