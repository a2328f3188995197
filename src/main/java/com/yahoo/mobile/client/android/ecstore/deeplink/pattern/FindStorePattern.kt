package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme
import com.yahoo.mobile.client.android.ecstore.util.isPathContains
import com.yahoo.mobile.client.android.ecstore.util.isSearchDomain

/**
 * Pattern for finding stores on the search site ("/store" paths).
 */
internal class FindStorePattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        return uri.isHttpsScheme() && uri.isSearchDomain() && uri.isPathContains("/store")
    }

    /**
     * The page is shown as the web page that the link names.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.WebPage)
        .setOpenUrl(uri.toString())
}
