package com.yahoo.mobile.client.android.libs.ecmix.tabbar

/**
 * Sets up a property's bottom navigation tabs and hooks their selection to the tab bar controller.
 */
interface TabBarInitializer {
    fun initTabs()
}
