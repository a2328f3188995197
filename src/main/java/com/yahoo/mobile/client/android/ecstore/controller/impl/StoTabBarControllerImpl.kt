/*
 * Wires the store's bottom navigation to a TabBarController and adds helpers that switch tabs,
 * often after a delay, through the activity's handler. The controller class hands every
 * TabBarController call to a DefaultTabBarController built from the navigation controller, the
 * bottom bar, an id converter and a factory for tab containers. The cross-tab helpers post two
 * runnables on the same handler: one switches the tab after a delay, and one acts on the
 * navigation controller's top fragment at 1500 ms. Each runnable first checks that the activity is
 * still valid. If there is no handler, nothing happens.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.navigation.TabConfig
import com.yahoo.mobile.client.android.ecstore.tabbar.StoTabFragmentFactory
import com.yahoo.mobile.client.android.ecstore.tabbar.StoTabIdConverter
import com.yahoo.mobile.client.android.ecstore.ui.ECRunnable
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ChannelListFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECDiscoveryTabFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECMyFavoriteTabFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoTabContainerFragment
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.ecstore.util.chatWith
import com.yahoo.mobile.client.android.libs.ecmix.handler.findHandlerController
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.DefaultTabBarController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabContainerFragmentFactory

/**
 * The store's tab bar: each tab is a StoTabContainerFragment whose first fragment comes from
 * StoTabFragmentFactory; tab ids map to menu items through TabConfig.
 */
class StoTabBarControllerImpl(
    activity: FragmentActivity,
    navigationController: NavigationController,
    bottomNavigation: BottomNavigationView
) : TabBarController by DefaultTabBarController(
    navigationController,
    bottomNavigation,
    StoTabIdConverter(),
    object : TabContainerFragmentFactory {
        /**
         * Each call builds a new container for the tab id and passes it the factory class, so the
         * container creates its own first fragment.
         */
        override fun create(tabId: String) =
            StoTabContainerFragment.newInstance(tabId, StoTabFragmentFactory::class.java)
    }
)

/*
 * Util for simple operations of TabBarController in Store application.
 * Especially useful when requires cross-tab operations like "bring to tab A then do something".
 */

fun TabBarController.bringTo(tab: ECConstants.ECStoreTab) {
    // TabConfig turns the store tab enum into a bottom-menu item id, which is the form
    // setCurrentTab takes.
    setCurrentTab(TabConfig.getItemId(tab))
}

/**
 * Bring to the Chat tab and launch the chatroom for [peerUserId].
 */
fun TabBarController.bringToChatroom(activity: FragmentActivity, peerUserId: String) {
    // When the chat bucket is off, the call does nothing, with no tab switch and no chatroom.
    if (!BucketUtils.isEnableChat()) {
        return
    }

    // A signed-out user sees the sign-in screen instead. Nothing is queued, so the chatroom is not
    // opened after sign-in.
    if (ECAccountUtils.isNotLogin()) {
        ECAccountUtils.displaySignInActivity(activity)
        return
    }

    // The tab switch runs at 1000 ms and the chat step at 1500 ms on the same handler. The 500 ms
    // gap lets the Chat tab's fragment reach the top first.
    findHandlerController(activity)?.handler?.let {
        postDelayedBringTo(activity, ECConstants.ECStoreTab.CHAT, 1000)

        it.postDelayed(object : ECRunnable<FragmentActivity>(activity) {
            override fun execute(activity: FragmentActivity) {
                if (!isValid(activity)) {
                    return
                }

                // let is called without ?., so it also runs when no navigation controller is
                // found. The null check inside covers that case and the case of no top fragment.
                findNavigationController(activity)?.getTopFragment().let { fragment ->
                    if (fragment == null || fragment !is ChannelListFragment || !isValid(fragment)) {
                        return
                    }

                    fragment.chatWith(peerUserId, null)
                }
            }
        }, 1500)
    }
}

/**
 * Bring to the Favorite tab.
 */
fun TabBarController.bringToFavoriteTab(
    activity: FragmentActivity,
    favoriteTab: ECConstants.ECMyFavoriteTab,
    delay: Long = 1000
) {
    // The tab switch uses delay, but the fragment step is fixed at 1500 ms. With a delay of 2000,
    // the fragment step runs before the switch, finds some other top fragment and returns.
    findHandlerController(activity)?.handler?.let {
        postDelayedBringTo(activity, ECConstants.ECStoreTab.FAVORITE_STORE, delay)

        it.postDelayed(object : ECRunnable<FragmentActivity>(activity) {
            override fun execute(activity: FragmentActivity) {
                if (!isValid(activity)) {
                    return
                }

                findNavigationController(activity)?.getTopFragment().let { fragment ->
                    if (fragment == null || fragment !is ECMyFavoriteTabFragment || !isValid(fragment)) {
                        return
                    }

                    // The requested favorite sub-tab goes to the favorite tab fragment, and only
                    // once its type and validity checks pass.
                    fragment.bringTo(favoriteTab)
                }
            }
        }, 1500)
    }
}


/**
 * Bring to the Discovery tab and push the main category page.
 */
fun TabBarController.bringToMainCategory(activity: FragmentActivity, delay: Long) {
    // Unlike the favorite helper, delay has no default here. The same fixed 1500 ms fragment step
    // applies.
    findHandlerController(activity)?.handler?.let {
        postDelayedBringTo(activity, ECConstants.ECStoreTab.DISCOVERY_STREAM, delay)

        it.postDelayed(object : ECRunnable<FragmentActivity>(activity) {
            override fun execute(activity: FragmentActivity) {

                if (!isValid(activity)) {
                    return
                }

                findNavigationController(activity)?.getTopFragment().let { fragment ->
                    if (fragment == null || fragment !is ECDiscoveryTabFragment || !isValid(fragment)) {
                        return
                    }

                    fragment.pushMainCategoryFragment()
                }
            }
        }, 1500)
    }
}

/**
 * Bring to the ShoppingCart tab, skipping the log of the next tab click.
 */
fun TabBarController.bringToShoppingCartTab() {
    // The flag must be set before the switch so that this tab change is the one whose click log is
    // skipped.
    isSkipNextLogOnClicked = true
    bringTo(ECConstants.ECStoreTab.SHOPPING_CART)
}

/**
 * After [delayMillis], bring to Tab.
 */
fun TabBarController.postDelayedBringTo(
    activity: FragmentActivity,
    tab: ECConstants.ECStoreTab,
    delayMillis: Long
) {
    // The activity is checked again when the runnable runs, since it may have finished during the
    // wait.
    findHandlerController(activity)?.handler?.let {
        it.postDelayed(object : ECRunnable<FragmentActivity>(activity) {
            override fun execute(activity: FragmentActivity) {
                if (isValid(activity)) {
                    bringTo(tab)
                }
            }
        }, delayMillis)
    }
}

/**
 * Show the badge with [count] on the cart tab.
 */
fun TabBarController.showCartTabWithRedDot(count: Int) {
    // The count goes unchanged to the cart menu item's badge.
    setBadge(R.id.tab_cart, count)
}
