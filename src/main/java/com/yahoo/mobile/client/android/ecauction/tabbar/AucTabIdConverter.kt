/*
 * Translates tab id strings into the Android resource ids of the matching tab items, through the
 * TabIdConverter interface.
 */
package com.yahoo.mobile.client.android.ecauction.tabbar

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabIdConverter

class AucTabIdConverter: TabIdConverter {
    /**
     * Accepts tab_post as well as the five ids the fragment factory builds; any other string
     * throws IllegalStateException.
     */
    override fun getItemId(tabId: String): Int = with(tabId) { when(this) {
        "tab_myaccount" -> R.id.tab_my_account
        "tab_cart" -> R.id.tab_cart
        "tab_chat" -> R.id.tab_chat
        "tab_post" -> R.id.tab_post
        "tab_feeds" -> R.id.tab_feeds
        "tab_category" -> R.id.tab_category
        else -> throw IllegalStateException("Unsupported tabId: $this")
    }}
}
