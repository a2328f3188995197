/*
 * Matches store page links and extracts the store id, plus tab, shortcut and favorite flags, for
 * the Store action. Https links must be on the mobile or desktop domain under /store/ and must
 * avoid every excluded store subpage. App-scheme links need only the store host. parseArgs picks
 * how to extract the id by scheme, so it assumes the URI matched.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isAppScheme
import com.yahoo.mobile.client.android.ecstore.util.isDesktopDomain
import com.yahoo.mobile.client.android.ecstore.util.isHost
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme
import com.yahoo.mobile.client.android.ecstore.util.isMobileDomain
import com.yahoo.mobile.client.android.ecstore.util.isPathContains
import com.yahoo.mobile.client.android.ecstore.util.isPathEndsWith
import com.yahoo.mobile.client.android.ecstore.util.isPathStartsWith

/**
 * Pattern for store deep link, by https or app scheme.
 */
internal class StorePattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        val supportedByApp = uri.isHttpsScheme() && (uri.isMobileDomain() || uri.isDesktopDomain()) &&
            uri.isPathStartsWith("/store/") &&
            !uri.isPathStartsWith("/store/view/") &&
            !uri.isPathStartsWith("/store/faq/") &&
            !uri.isPathEndsWith("/storeFAQ") &&
            !uri.isPathEndsWith("/promo") &&
            !uri.isPathEndsWith("/rating/list") &&
            !uri.isPathContains("promoCode", true)

        // && binds tighter than ||, so this reads as supportedByApp || (app scheme && host store).
        return supportedByApp || uri.isAppScheme() && uri.isHost("store")
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs {
        // Each flag is true only for the exact value 1. A missing parameter or any other value
        // gives false.
        val addShortCut = uri.getQueryParameter("addshortcut") == "1"
        val addFavorite = uri.getQueryParameter("addfav") == "1"
        val storeId = if (uri.isHttpsScheme()) {
            // Group 2 is the id after an optional prefix ending in a colon. Both
            // /store/abc:shop123 and /store/shop123 give shop123. When nothing matches, the id is
            // empty.
            val regex = Regex("/store/(.*:)?([\\w,-.]+)")
            val path = uri.path ?: ""
            regex.find(path)?.groupValues?.get(2) ?: ""
        } else {
            // App scheme: store id is the last path segment, after any ':' prefix
            (uri.lastPathSegment ?: "").let {
                when {
                    it.contains(":") -> it.substringAfterLast(":")
                    else -> it
                }
            }
        }
        return DeepLinkArgs()
            .setActionType(DeepLinkActionType.Store)
            .setStoreId(storeId)
            .setDefaultProductTab(uri.getQueryParameter("tab") == "product")
            .setStoreAddShortcut(addShortCut)
            .setStoreAddFavorite(addFavorite)
    }
}
