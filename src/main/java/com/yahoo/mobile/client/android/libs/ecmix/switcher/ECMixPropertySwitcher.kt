/*
 * Applies shopping-specific setup whenever a shopping screen is created or started, and defers
 * every other activity to the inherited property switching. The shopping setup syncs the theme,
 * sets the Monocle app property to Sas and queues the clearing of the TripleDots user profile.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.util.ShpThemeManager
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.PropertySwitcher
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Custom sub-property switching logic.
 */
class ECMixPropertySwitcher : PropertySwitcher() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Shopping activities never reach the base implementation, so the inherited switching is
        // skipped for them.
        if (activity is ECShoppingActivity) {
            switchToShoppingProperty(activity)
        } else {
            super.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // This runs on every start, so the shopping setup is applied again when the user returns
        // to a shopping screen.
        if (activity is ECShoppingActivity) {
            switchToShoppingProperty(activity)
        } else {
            super.onActivityStarted(activity)
        }
    }

    private fun switchToShoppingProperty(context: Context) {
        ShpThemeManager.syncPhoenixStyle(context)
        MonocleEnvironment.setAppProperty(MNCAppProperty.Sas)

        // clear the TripleDots user profile on the main thread
        MainScope().launch {
            // The launched block is dispatched later, so the profile is still set when this method
            // returns.
            if (TDSEnvironment.currentUserProfile != null) {
                TDSEnvironment.currentUserProfile = null
            }
        }
    }
}
