/*
 * Handles taps on bottom-navigation items. Each tap's menu item is converted to a string tab id
 * through TabConfig, and tabs that require login are blocked until the user signs in. Every tap
 * that is allowed through is logged to YI13N and Flurry before TabBarController is told to change
 * or re-click the tab. Because logging runs before onTabChanged, the tracker still sees the
 * previous tab as current.
 */
package com.yahoo.mobile.client.android.ecstore.navigation

import android.view.MenuItem

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.OrderTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController

class StoNavigationItemClickListener : StoEnvironment.OnNavigationItemClickListener {
    private fun logTabClicked(tabBarController: TabBarController, tabId: String) {
        // This flag works once: it suppresses a single log and is then cleared.
        if (tabBarController.isSkipNextLogOnClicked) {
            tabBarController.isSkipNextLogOnClicked = false
            return
        }

        // currentTab still holds the previous tab here. For example, tapping cart while on chat
        // gives "cross-tab", and tapping chat again gives "same-tab".
        val currentTab = tabBarController.currentTab
        val tabSource = if (currentTab == tabId) {
            "same-tab"
        } else {
            "cross-tab"
        }

        YI13NTracker.logEvent("tap_tab_bar",
                ECEventParams("tab_bar", currentTab, null, null, null, 0, 0, tabSource))

        // A Flurry event is sent only for these five ids; any other id is logged to YI13N only.
        val flurryEvent: String? = when (tabId) {
            "tab_streamline" -> "tabbar_discovery_click"
            "tab_passport" -> "tabbar_myaccount_click"
            "tab_cart" -> "tabbar_shoppingcart_click"
            "tab_chat" -> "tabbar_im_click"
            "tab_favoritestore" -> "tabbar_favstores_click"
            else -> null
        }

        if (flurryEvent != null) {
            FlurryTracker.logFlurryEvent(flurryEvent, ECFlurryParams().apply {
                screenNameStr = FlurryTracker.lastScreenName
            })
        }
    }

    /**
     * Returns true when a tab controller exists and the tap goes ahead, and false otherwise.
     * getTabId throws for an unmapped menu item id.
     */
    override fun onNavigationItemClicked(activity: FragmentActivity, item: MenuItem, wasSelected: Boolean): Boolean {
        val controller = activity.findTabBarController()
        if (controller != null) {
            val tabId = TabConfig.getTabId(item.itemId)

            if (!wasSelected) {
                // For example, a signed-out user tapping cart gets the sign-in screen and false,
                // and the current tab stays put.
                if (TabConfig.isLoginRequired(tabId) && ECAccountUtils.isNotLogin()) {
                    // stay on the current tab and remember the requested one until sign-in
                    controller.setTabToBeSet(item.itemId)
                    ECAccountUtils.displaySignInActivity(activity)
                    return false
                }
                logTabClicked(controller, tabId)
                controller.onTabChanged(tabId)

                // reset app launch tracking flag when switching to other tab
                OrderTracker.isAppLaunchByIntent = false
            } else {
                // A reselected tab skips the login check because it is already showing.
                logTabClicked(controller, tabId)
                controller.onReClick(tabId)
            }
            return true
        }
        return false
    }
}
