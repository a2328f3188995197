/*
 * Recognises redirect links on the store domain and turns them into WebPage args whose link URL is
 * the decoded "url" query parameter.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isPathStartsWith
import com.yahoo.mobile.client.android.ecstore.util.isStoreDomain

/**
 * Pattern for redirect links of the store site ("/redirect?url=<target>"): the args hold the target as linkUrl.
 */
internal class UrlRedirectPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // No scheme is checked here. isNullOrEmpty rejects both a missing url parameter and "url="
        // with nothing after it.
        return uri.isStoreDomain() && uri.isPathStartsWith("/redirect") && !uri.getQueryParameter("url").isNullOrEmpty()
    }

    /**
     * getQueryParameter decodes the value, e.g. "url=a%2Fb" gives "a/b". The "" fallback only
     * applies when the parameter is absent.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.WebPage)
        .setLinkUrl(uri.getQueryParameter("url") ?: "")
}
