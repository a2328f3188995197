package com.yahoo.mobile.client.android.libs.ecmix.tabbar

import androidx.annotation.IdRes

/**
 * Most members have no-op defaults, so implementations override only what their tab bar supports.
 */
interface TabBarController {
    /**
     * Tag name of the current tab. The value of this string is determined by the tab item ID
     */
    var currentTab: String?

    /**
     * Tells the next tab to be set.
     */
    fun getTabToBeSet(): Int?

    /**
     * Change the current tab.
     */
    fun changeTab(id: String?) {

    }

    /**
     * Selects the tab that is associated with the `@id` parameter.
     */
    fun setCurrentTab(@IdRes id: Int)

    /**
     * Updates the tab tag to be set.
     */
    fun setTabToBeSet(@IdRes id: Int?)

    /**
     * Count badge, as opposed to the visibility-only overload below.
     */
    fun setBadge(@IdRes tabId: Int, number: Int)

    fun setBadge(@IdRes tabId: Int, isVisible: Boolean)

    fun hideTabBar(withAnimation: Boolean) { /* no-op */
    }

    fun showTabBar() { /* no-op */
    }

    fun onTabChanged(id: String) { /* no-op */
    }

    fun onReClick(id: String) { /* no-op */
    }

    var isSkipNextLogOnClicked: Boolean
}
