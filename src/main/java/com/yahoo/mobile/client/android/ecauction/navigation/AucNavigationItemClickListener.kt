/*
 * Handles bottom-navigation taps by turning the menu item id into a tab id string through
 * AucTabConfig and driving the activity's TabBarController. A newly selected item is tracked
 * first, then either held back for login on tabs that need it, diverted to the post controller for
 * the post tab, or switched to through onTabChanged. A repeated tap on the selected item goes to
 * onReClick. setTabToBeSet stores the item chosen before a login and is cleared on any ordinary
 * switch.
 */
package com.yahoo.mobile.client.android.ecauction.navigation

import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.controller.findPostController
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController

/**
 * A [AucEnvironment.OnNavigationItemClickListener]
 */

class AucNavigationItemClickListener : AucEnvironment.OnNavigationItemClickListener {

    override fun onNavigationItemClicked(
        activity: FragmentActivity,
        item: MenuItem,
        wasSelected: Boolean
    ): Boolean {
        // Without a tab bar controller nothing is done and false is returned.
        val tabBarController: TabBarController? = activity.findTabBarController()

        if (tabBarController != null) {
            // Throws for an item id outside the six known tabs, before any tracking is sent.
            val tabId = AucTabConfig.getTabId(item.itemId)

            if (!wasSelected) {
                sendI13n(item.itemId)
                // Example: tapping chat while logged out stores the chat item id as pending, asks
                // for login and returns false, so no tab switch happens in this call.
                if (AucTabConfig.isLoginRequired(tabId)) {
                    if (ECAccountManager.instance.isNotLogin) {
                        tabBarController.setTabToBeSet(item.itemId)
                        ECAccountManager.instance.askUserLogin(activity)
                        return false
                    }
                }

                // The post tab never becomes the current tab here: the post UI is shown, with live
                // options when live is enabled, and true is returned without calling onTabChanged.
                if ("tab_post" == tabId) {
                    if (FeatureControlUtils.isEnableLive()) {
                        activity.findPostController()?.showPostAndLive()
                    } else {
                        activity.findPostController()?.showPostFragment(null)
                    }
                    return true
                }

                // Clears any item stored during a login-gated tap before switching to the new tab.
                tabBarController.setTabToBeSet(null)
                tabBarController.onTabChanged(tabId)

            } else {
                // Tapping the already selected item skips both tracking and the login check.
                tabBarController.onReClick(tabId)
            }
            return true
        }

        return false
    }

    /**
     * Logs one Flurry click event per tab, with the current screen name; an unknown id throws,
     * though getTabId rejects such ids before this is reached.
     */
    private fun sendI13n(id: Int) {
        when (id) {
            R.id.tab_feeds -> {
                FlurryTracker.logEvent(
                    "common_discover_click",
                    ECEventParams().setScreenName(
                        FlurryTracker.getCurrentScreen()
                    )
                )
            }
            R.id.tab_category -> {
                FlurryTracker.logEvent(
                    "common_category_click",
                    ECEventParams().setScreenName(
                        FlurryTracker.getCurrentScreen()
                    )
                )
            }
            R.id.tab_chat -> {
                FlurryTracker.logEvent(
                    "common_chat_click",
                    ECEventParams().setScreenName(
                        FlurryTracker.getCurrentScreen()
                    )
                )
            }
            R.id.tab_post -> {
                FlurryTracker.logEvent(
                    "common_post_click",
                    ECEventParams().setScreenName(
                        FlurryTracker.getCurrentScreen()
                    )
                )
            }
            R.id.tab_cart -> {
                FlurryTracker.logEvent(
                    "common_shoppingcart_click",
                    ECEventParams().setScreenName(
                        FlurryTracker.getCurrentScreen()
                    )
                )
            }
            R.id.tab_my_account -> {
                FlurryTracker.logEvent(
                    "common_myaccount_click",
                    ECEventParams().setScreenName(
                        FlurryTracker.getCurrentScreen()
                    )
                )
            }
            else -> error("Can't find tab with specified id: $id")
        }
    }
}
