/*
 * Converts between string tab ids, bottom-navigation menu item ids and ECStoreTab values, and says
 * which tabs need sign-in. Lookups by string or by Int throw IllegalStateException for an unknown
 * value. Lookups by enum use an exhaustive when, so a new ECStoreTab constant fails to compile
 * until it is mapped here.
 */
package com.yahoo.mobile.client.android.ecstore.navigation

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R

object TabConfig {
    /**
     * This is the inverse of getTabId(Int), so each of the five ids round-trips. For example,
     * "tab_favoritestore" maps to R.id.tab_my_favorite and back.
     */
    fun getItemId(tabId: String): Int = when (tabId) {
        "tab_streamline" -> R.id.tab_discovery_stream
        "tab_passport" -> R.id.tab_passport
        "tab_cart" -> R.id.tab_cart
        "tab_chat" -> R.id.tab_chat
        "tab_favoritestore" -> R.id.tab_my_favorite
        else -> throw IllegalStateException("Can't convert $tabId to item id")
    }

    fun getTabId(itemId: Int): String = when (itemId) {
        R.id.tab_discovery_stream -> "tab_streamline"
        R.id.tab_my_favorite -> "tab_favoritestore"
        R.id.tab_chat -> "tab_chat"
        R.id.tab_cart -> "tab_cart"
        R.id.tab_passport -> "tab_passport"
        else -> throw IllegalStateException("Can't convert $itemId to tab id")
    }

    /**
     * An unknown id returns false rather than throwing.
     */
    fun isLoginRequired(tabId: String): Boolean = when (tabId) {
        "tab_passport" -> true
        "tab_cart" -> true
        "tab_chat" -> true
        else -> false
    }

    /**
     * There is no else branch; adding an enum constant forces an update here and in getItemId
     * below.
     */
    fun getTabId(tab: ECConstants.ECStoreTab): String = when (tab) {
        ECConstants.ECStoreTab.DISCOVERY_STREAM -> "tab_streamline"
        ECConstants.ECStoreTab.FAVORITE_STORE -> "tab_favoritestore"
        ECConstants.ECStoreTab.CHAT -> "tab_chat"
        ECConstants.ECStoreTab.SHOPPING_CART -> "tab_cart"
        ECConstants.ECStoreTab.MY_ACCOUNT -> "tab_passport"
    }

    fun getItemId(tab: ECConstants.ECStoreTab): Int = when (tab) {
        ECConstants.ECStoreTab.DISCOVERY_STREAM -> R.id.tab_discovery_stream
        ECConstants.ECStoreTab.FAVORITE_STORE -> R.id.tab_my_favorite
        ECConstants.ECStoreTab.CHAT -> R.id.tab_chat
        ECConstants.ECStoreTab.SHOPPING_CART -> R.id.tab_cart
        ECConstants.ECStoreTab.MY_ACCOUNT -> R.id.tab_passport
    }
}
