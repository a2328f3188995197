/*
 * Maps bottom-navigation menu ids to the tab id strings used by TabBarController, and tells which
 * of those tabs require login.
 */
package com.yahoo.mobile.client.android.ecauction.navigation

import com.yahoo.mobile.client.android.ecauction.core.R

object AucTabConfig {

    /**
     * Unknown ids throw IllegalStateException through error(); the account item maps to
     * tab_myaccount.
     */
    fun getTabId(itemId: Int): String {
        return when (itemId) {
            R.id.tab_feeds -> "tab_feeds"
            R.id.tab_category -> "tab_category"
            R.id.tab_chat -> "tab_chat"
            R.id.tab_post -> "tab_post"
            R.id.tab_cart -> "tab_cart"
            R.id.tab_my_account -> "tab_myaccount"
            else -> error("Can't convert $itemId to tab id")
        }
    }

    /**
     * Check if the given tab needs login
     */
    fun isLoginRequired(tabId: String?): Boolean {
        // Only chat, post and cart need login; null or any other id gives false.
        return when (tabId) {
            "tab_chat", "tab_post", "tab_cart" -> {
                true
            }
            else -> false
        }
    }
}
