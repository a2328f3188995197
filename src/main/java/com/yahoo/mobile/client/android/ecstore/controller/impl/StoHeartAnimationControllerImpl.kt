/*
 * Forwards each heart animation request to one HeartAnimationHelper, passing the activity and
 * bottom navigation given at construction along with the view.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecstore.controller.StoHeartAnimationController
import com.yahoo.mobile.client.android.ecstore.ui.HeartAnimationHelper

class StoHeartAnimationControllerImpl(
    private val activity: FragmentActivity,
    private val bottomNavigation: BottomNavigationView
) : StoHeartAnimationController {
    /**
     * Created once per controller and reused for every call.
     */
    private val heartAnimationHelper = HeartAnimationHelper()

    override fun showHeartAnimation(view: View) {
        heartAnimationHelper.showHeartAnimation(activity, bottomNavigation, view)
    }
}
