/*
 * Recognizes item links in two forms and builds Item args whose product id is the last path
 * segment. In the https form, on a domain accepted by isMobileDomain or isDesktopDomain, the path
 * must be exactly two segments under "/item/". In the app-scheme form the host must be "item" with
 * one segment: a link with host "item" and path "/123" has segments ["123"] and gives product id
 * "123".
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
import com.yahoo.mobile.client.android.ecstore.util.isPathStartsWith

/**
 * Pattern for item deep link, by https ("/item/<productId>") or app scheme ("yecstore://item/<productId>").
 */
internal class ItemPattern : DeepLinkPattern {
    /**
     * Without the review_list exclusion, "/item/review_list?pid=5" would match here with product
     * id "review_list", because it also has exactly two segments.
     */
    override fun isMatched(uri: Uri): Boolean {
        // The review list lives under "/item/" too; it has patterns of its own.
        val supportedByApp = uri.isHttpsScheme() && (uri.isMobileDomain() || uri.isDesktopDomain()) &&
            uri.isPathStartsWith("/item/") && uri.pathSegments.size == 2 && !uri.isPathStartsWith("/item/review_list")
        // && binds tighter than ||, so the app-scheme checks form one group that is tried only
        // when the https form fails. "/item/qna" also has two segments and passes the https form.
        // Such a link reaches ProductQnaPattern only if that pattern comes earlier in the parser's
        // list.
        return supportedByApp || uri.isAppScheme() && uri.isHost("item") && uri.pathSegments.size == 1
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.Item)
        .setProductId(uri.lastPathSegment)
}
