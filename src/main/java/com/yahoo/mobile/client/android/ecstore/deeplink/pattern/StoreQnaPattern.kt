/*
 * Recognises https links to a store's question page on the mobile or desktop domain, and turns
 * them into StoreQna args holding the store id from the path and the message id from the query.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isDesktopDomain
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme
import com.yahoo.mobile.client.android.ecstore.util.isMobileDomain
import com.yahoo.mobile.client.android.ecstore.util.isPathEndsWith
import com.yahoo.mobile.client.android.ecstore.util.isPathStartsWith

/**
 * Pattern for the questions to a store ("/store/<storeId>/storeFAQ?messageId=<id>" on the store site).
 */
internal class StoreQnaPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // The path needs both the "/store/" prefix and the "/storeFAQ" suffix, which leaves the
        // store id between them.
        return uri.isHttpsScheme() && (uri.isMobileDomain() || uri.isDesktopDomain()) && uri.isPathStartsWith("/store/") && uri.isPathEndsWith("/storeFAQ")
    }

    /**
     * pathSegments splits the path on "/" and drops empty parts, so "/store/s123/storeFAQ" gives
     * ["store", "s123", "storeFAQ"] and index 1 is "s123". getOrNull gives null instead of
     * throwing when the path is shorter, and messageId is null when the query lacks it.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.StoreQna)
        .setStoreId(uri.pathSegments.getOrNull(1))
        .setMessageId(uri.getQueryParameter("messageId"))
}
