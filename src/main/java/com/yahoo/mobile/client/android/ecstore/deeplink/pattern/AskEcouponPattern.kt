/*
 * Recognises ask e-coupon links and turns them into args for the AskEcoupon action, carrying a URL
 * to open. isMatched decides whether a URI qualifies. parseArgs then rewrites app-scheme links
 * into https form, so it should only be given URIs that already matched.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isAppScheme
import com.yahoo.mobile.client.android.ecstore.util.isCampaignDomain
import com.yahoo.mobile.client.android.ecstore.util.isEcouponDomain
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme

/**
 * Pattern for ask e-coupon deep link, by https or app scheme.
 */
internal class AskEcouponPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        val lastPathSegment = uri.lastPathSegment
        // Https links count only on the e-coupon or campaign domains, while app-scheme links skip
        // the domain check entirely.
        val supportedByApp = uri.isHttpsScheme() && (uri.isEcouponDomain() || uri.isCampaignDomain())
        // The s query parameter must be present and non-empty, so an askEcoupon link with no s, or
        // with an empty s=, is rejected.
        return (
            (lastPathSegment == "askEcoupon" ||
                lastPathSegment == "askEcouponMobile") &&
                !uri.getQueryParameter("s").isNullOrEmpty() &&
                (supportedByApp || uri.isAppScheme())
            )
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs {
        // Only the scheme prefix text is replaced, so the path and query, such as askEcoupon?s=1,
        // are kept under the https host.
        val openUrl =
            if (uri.isAppScheme()) uri.toString().replace(
                "yecstore://",
                "https://store.example/"
            ) else uri.toString()
        return DeepLinkArgs()
            .setActionType(DeepLinkActionType.AskEcoupon)
            .setOpenUrl(openUrl)
    }
}
