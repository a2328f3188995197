/*
 * Maps app-scheme links on the app host to a main-screen tab for the StoreTab action. isMatched
 * accepts five path prefixes, and parseArgs converts the prefix into the matching tab constant.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isAppScheme
import com.yahoo.mobile.client.android.ecstore.util.isHost
import com.yahoo.mobile.client.android.ecstore.util.isPathStartsWith

/**
 * Pattern for app scheme deep link.
 */
internal class StoreTabPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // These are prefix checks, so longer paths such as /chat/123 also match.
        return uri.isAppScheme() && uri.isHost("app") &&
            (
                uri.isPathStartsWith("/discoverystream") ||
                    uri.isPathStartsWith("/favoritestore") ||
                    uri.isPathStartsWith("/chat") ||
                    uri.isPathStartsWith("/shoppingcart") ||
                    uri.isPathStartsWith("/myaccount")
                )
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs {
        // The prefixes are checked in order, with discovery stream as the fallback.
        // /discoverystream reaches its tab through the else branch, and so does any URI parsed
        // without matching.
        val tab = when {
            uri.isPathStartsWith("/favoritestore") -> ECConstants.ECStoreTab.FAVORITE_STORE
            uri.isPathStartsWith("/chat") -> ECConstants.ECStoreTab.CHAT
            uri.isPathStartsWith("/shoppingcart") -> ECConstants.ECStoreTab.SHOPPING_CART
            uri.isPathStartsWith("/myaccount") -> ECConstants.ECStoreTab.MY_ACCOUNT
            else -> ECConstants.ECStoreTab.DISCOVERY_STREAM
        }
        return DeepLinkArgs()
            .setActionType(DeepLinkActionType.StoreTab)
            .setStoreTab(tab)
    }
}
