/*
 * Controls a BottomNavigationView-based tab bar. Showing and hiding go to the
 * TabMenuScrollManager, which animates the footer view. Tab selection, re-click handling and
 * badges go to a DefaultTabBarController. resetTab moves away from tabs that need a login and
 * removes their fragments. Show and hide share one Disposable, so a new request disposes the
 * previous subscription before starting its own. The extension functions at the end are shorthands
 * for clearing the current tab and setting badges on the cart, chat and my-account tabs.
 */
package com.yahoo.mobile.client.android.ecauction.controller

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.navigation.AucTabConfig
import com.yahoo.mobile.client.android.ecauction.tabbar.AucTabContainerFragmentFactory
import com.yahoo.mobile.client.android.ecauction.tabbar.AucTabIdConverter
import com.yahoo.mobile.client.android.ecshopping.ui.TabMenuScrollManager
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.DefaultTabBarController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AucTabBarControllerImpl(
        private val activity: FragmentActivity,
        private val bottomNavigation: BottomNavigationView,
        private val navigationController: NavigationController,
        footerView: View
) : TabBarController {

    /**
     * The delegate maps between menu item ids and tab ids with AucTabIdConverter, and builds tab
     * containers with AucTabContainerFragmentFactory.
     */
    private val delegate = DefaultTabBarController(
            navigationController,
            bottomNavigation,
            AucTabIdConverter(),
            AucTabContainerFragmentFactory()
    )

    /**
     * The footer view is handed over once, at construction. The show and hide methods below act on
     * it.
     */
    private val tabMenuScrollManager = TabMenuScrollManager.getInstance().apply {
        setFooterView(footerView)
    }

    /**
     * Holds the latest show or hide subscription, so the next call can dispose it.
     */
    private var tabBarShowOrHideTask: Disposable? = null

    /**
     * The create block runs when subscribe is called, on the calling thread. observeOn moves only
     * downstream signals onto the main thread.
     */
    override fun showTabBar() {
        tabBarShowOrHideTask?.dispose()
        tabBarShowOrHideTask = null
        tabBarShowOrHideTask = Single.create<Any> {
            // A footer that is already shown is left alone, so repeated calls do not replay the
            // animation.
            if (!tabMenuScrollManager.isShown) {
                tabMenuScrollManager.showFooterWithAnimation()
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    override fun hideTabBar(withAnimation: Boolean) {
        tabBarShowOrHideTask?.dispose()
        tabBarShowOrHideTask = null
        tabBarShowOrHideTask = Single.create<Any> {
            // Hiding has no isShown check. withAnimation chooses between the animated and the
            // immediate hide.
            if (withAnimation) tabMenuScrollManager.hideFooterWithAnimation() else tabMenuScrollManager.hideFooterImmediate()
        }.observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    /**
     * If the current tab needs a login, the bar first switches to the feeds tab. Then, on the UI
     * thread, it removes the tab fragment of every menu tab that needs a login, and always removes
     * tab_myaccount.
     */
    fun resetTab() {
        if (AucTabConfig.isLoginRequired(currentTab)) {
            bottomNavigation.setSelectedItemId(R.id.tab_feeds)
        }

        // runOnUiThread runs the block at once when the caller is already on the UI thread.
        // Otherwise it posts the block, and the removal happens after this method returns.
        activity.runOnUiThread {
            val menu = bottomNavigation.menu
            val size = menu.size()
            if (size > 0) {
                for (i in 0 until size) {
                    val item = menu.getItem(i)
                    // Turns the menu item's resource id into the string tab id that AucTabConfig
                    // and the navigation controller use.
                    val tabId = AucTabConfig.getTabId(item.itemId)
                    if (AucTabConfig.isLoginRequired(tabId)
                            || tabId == "tab_myaccount") {
                        navigationController.removeTabFragment(tabId)
                    }
                }
            }
        }
    }

    // region delegation

    override fun changeTab(tab: String?) {
        delegate.changeTab(tab)
    }

    override var currentTab: String?
        get() = delegate.currentTab
        set(tab) {
            delegate.currentTab = tab
        }

    override fun getTabToBeSet(): Int? {
        return delegate.getTabToBeSet()
    }

    override var isSkipNextLogOnClicked: Boolean
        get() = delegate.isSkipNextLogOnClicked
        set(isEnabled) {
            delegate.isSkipNextLogOnClicked = isEnabled
        }

    override fun onReClick(id: String) {
        delegate.onReClick(id)
    }

    override fun onTabChanged(id: String) {
        delegate.onTabChanged(id)
    }

    override fun setBadge(@IdRes tabId: Int, number: Int) {
        delegate.setBadge(tabId, number)
    }

    override fun setBadge(@IdRes tabId: Int, isVisible: Boolean) {
        delegate.setBadge(tabId, isVisible)
    }

    override fun setCurrentTab(@IdRes tabId: Int) {
        delegate.setCurrentTab(tabId)
    }

    override fun setTabToBeSet(@IdRes tabId: Int?) {
        delegate.setTabToBeSet(tabId)
    }

    // endregion
}

/**
 * Sets currentTab to an empty string rather than to null.
 */
fun TabBarController.resetCurrentTab() {
  currentTab = ""
}

/**
 * Uses the Int setBadge overload, so the cart badge gets a count.
 */
fun TabBarController.showCartTabWithRedDot(count: Int) {
  setBadge(R.id.tab_cart, count)
}

fun TabBarController.showChatTabWithRedDot(count: Int) {
  setBadge(R.id.tab_chat, count)
}

/**
 * Uses the Boolean setBadge overload, so only the badge's visibility is set and no count is
 * passed.
 */
fun TabBarController.showMyAccountRedDot(isShown: Boolean) {
  setBadge(R.id.tab_my_account, isShown)
}
