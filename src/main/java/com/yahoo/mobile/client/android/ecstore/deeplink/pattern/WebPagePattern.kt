package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme
import com.yahoo.mobile.client.android.ecstore.util.isPartnerDomain
import com.yahoo.mobile.client.android.ecstore.util.isStoreDomain

/**
 * Fallback pattern: any other https page of the store or partner sites opens in the in-app web page.
 */
internal class WebPagePattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        return uri.isHttpsScheme() && (uri.isStoreDomain() || uri.isPartnerDomain())
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.WebPage)
        .setOpenUrl(uri.toString())
}
