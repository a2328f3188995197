/*
 * Once registered as an activity lifecycle callback, it reconfigures process-wide state for a
 * property whenever a store or auction activity is created or started. That state is the theme
 * resource in ThemeManager, the MonocleEnvironment app property, and the TDSEnvironment property,
 * settings, listener and user profile. onActivityCreated and onActivityStarted dispatch in the
 * same way, so a fresh launch runs the setup twice. Activities of any other type change nothing,
 * so the last store or auction activity to start determines the current configuration.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.switcher

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.quatador.mobile.platform.phoenix.core.ThemeManager
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreActivity
import com.yahoo.mobile.client.android.ecstore.util.StoTripleDotsUtils
import com.yahoo.mobile.client.android.libs.ecmix.core.R
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

open class PropertySwitcher : Application.ActivityLifecycleCallbacks {

    /**
     * On the store path, the user profile is set in a coroutine on MainScope, which dispatches to
     * the main thread. When this runs on the main thread, the profile is therefore applied after
     * the setup steps below have already run.
     */
    private fun switchToStoreProperty() {
        // Handle Theme
        ThemeManager.setThemeResId(R.style.StoPhoenixCustomTheme)

        // Handle Monocle
        MonocleEnvironment.setAppProperty(MNCAppProperty.Store)

        // Handle TDS
        MainScope().launch {
            // If there is no current account, the coroutine does nothing and the TDS user profile
            // keeps its previous value.
            ECAccountUtils.currentAccount?.let { account ->
                TDSUserProfile(ECAccountUtils.getFullCookies(account)).also {
                    TDSEnvironment.setCurrentUserProfile(it)
                }
            }
        }
        StoTripleDotsUtils.apply {
            setupSettings()
            // The country is always TW; only the property differs from the auction path.
            TDSEnvironment.setProperty(TDSEnvironment.Country.TW, TDSEnvironment.Property.STORE)
            registerCoreListener()
        }
    }

    private fun switchToAuctionProperty() {
        // Handle Theme
        ThemeManager.setThemeResId(R.style.AucPhoenixCustomTheme)

        // Handle Monocle
        MonocleEnvironment.setAppProperty(MNCAppProperty.Auction)

        // Handle TDS
        AucTripleDotsUtils.apply {
            // Unlike the store path, the auction path connects the core service synchronously with
            // the account manager's cookies, before the settings and the property are applied.
            connectTDSCoreService(ECAccountManager.getInstance().cookies)
            setupSettings()
            TDSEnvironment.setProperty(TDSEnvironment.Country.TW, TDSEnvironment.Property.AUCTION)
            registerCoreListener()
        }
    }

    /**
     * No action here; switching waits for onActivityStarted.
     */
    override fun onActivityPreStarted(activity: Activity) {
    }

    /**
     * Re-applying the setup on start restores the right property when returning to an activity.
     * For example, a store activity is covered by an auction activity; when the auction activity
     * finishes and the store activity starts again, this switches back to the store configuration.
     */
    override fun onActivityStarted(activity: Activity) {
        when (activity) {
            is ECStoreActivity -> switchToStoreProperty()
            is ECAuctionActivity -> switchToAuctionProperty()
            else -> {
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Applying the setup on creation configures the property before the activity's first start.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        when (activity) {
            is ECStoreActivity -> switchToStoreProperty()
            is ECAuctionActivity -> switchToAuctionProperty()
            else -> {
            }
        }
    }
}
