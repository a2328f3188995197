package com.yahoo.mobile.client.android.libs.ecmix.tabbar

/**
 * Sets up the extra item that a property shows beside its bottom navigation tabs.
 */
interface TabBarExtraItemInitializer {
    fun initTabExtraItem()
}
