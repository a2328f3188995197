package com.yahoo.mobile.client.android.libs.ecmix.tabbar

/**
 * Maps a tab id to the id of its item in the bottom navigation menu.
 */
interface TabIdConverter {
    fun getItemId(tabId: String): Int
}
