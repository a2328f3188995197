/*
 * Turns https links with no path segments, on a domain accepted by isMobileDomain or
 * isDesktopDomain, into args that select the discovery stream store tab.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isDesktopDomain
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme
import com.yahoo.mobile.client.android.ecstore.util.isMobileDomain

/**
 * Pattern for the home page of the store site: opens the discovery stream tab.
 */
internal class HomePattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        return uri.isHttpsScheme() && (uri.isMobileDomain() || uri.isDesktopDomain()) && uri.pathSegments.isEmpty()
    }

    /**
     * Nothing from the link is kept; only the action type and the tab are set.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.StoreTab)
        .setStoreTab(ECConstants.ECStoreTab.DISCOVERY_STREAM)
}
