/*
 * Recognizes https links on a domain accepted by isMobileDomain or isDesktopDomain whose path ends
 * with "/rating/list". It builds OrderRatingList args carrying the "transactionId" query value.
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

/**
 * Pattern for rating the items of an order ("/rating/list?transactionId=<id>" on the store site).
 */
internal class OrderRatingListPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        return uri.isHttpsScheme() && (uri.isMobileDomain() || uri.isDesktopDomain()) && uri.isPathEndsWith("/rating/list")
    }

    /**
     * A missing transactionId is stored as an empty string rather than null. No open URL is set,
     * so the link itself is not kept.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.OrderRatingList)
        .setTransactionId(uri.getQueryParameter("transactionId") ?: "")
}
