/*
 * Switches the tab bar to the link's tab, refreshes the discovery feed when that tab is chosen,
 * and logs the tab's screen name through the tracker's Flurry call.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.ECConstants.ECStoreTab
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.navigation.TabConfig
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECDiscoveryTabFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController

internal class StoreTabAction : DeepLinkAction {

    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        val storeTab = args.requireStoreTab()
        // TabConfig maps the store tab to the tab bar's id; with no tab bar controller the switch
        // is skipped.
        val tabId = TabConfig.getTabId(storeTab)
        findTabBarController(activity)?.changeTab(tabId)

        if (storeTab == ECStoreTab.DISCOVERY_STREAM) {
            // The refresh waits until the activity is resumed, then runs only if the top fragment
            // is an ECDiscoveryTabFragment; otherwise the cast yields null and nothing happens.
            activity.lifecycleScope.launchWhenResumed {
                (findNavigationController(activity)?.getTopFragment() as? ECDiscoveryTabFragment)?.onRefresh()
            }
        }

        // This when is used as an expression with no else, so each new ECStoreTab value needs a
        // branch here.
        val tabName = when (storeTab) {
            ECStoreTab.DISCOVERY_STREAM -> YI13NTracker.SCREENNAME_DISCOVERY_STREAM
            ECStoreTab.FAVORITE_STORE -> YI13NTracker.SCREENNAME_FAV_STORES
            ECStoreTab.CHAT -> YI13NTracker.SCREENNAME_CATEGORIES_HOME
            ECStoreTab.SHOPPING_CART -> YI13NTracker.SCREENNAME_SHOPPINGCART_LIST
            ECStoreTab.MY_ACCOUNT -> YI13NTracker.SCREENNAME_MYACCOUNT
        }

        tracker.logFlurry(args, tabName)
    }
}
