/*
 * Recognizes product searches in two forms: any https link on a domain accepted by isSearchDomain,
 * or an app-scheme link with host "search". It builds SearchProduct args whose only data is the
 * conditionData that a new MNCDeepLinkParser reads from the full URL under MNCAppProperty.Store.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isAppScheme
import com.yahoo.mobile.client.android.ecstore.util.isHost
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme
import com.yahoo.mobile.client.android.ecstore.util.isSearchDomain
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.deeplink.MNCDeepLinkParser

/**
 * Pattern for product search on the search site, or by app scheme ("yecstore://search?p=<keyword>").
 */
internal class SearchProductPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // && binds tighter than ||, so this reads as (https and search domain) or (app scheme and
        // host "search"). The first half checks no path or query. Any search-domain link that an
        // earlier pattern in the list leaves unclaimed therefore ends here.
        return uri.isHttpsScheme() && uri.isSearchDomain() || uri.isAppScheme() && uri.isHost("search")
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.SearchProduct)
        .setSearchConditionData(MNCDeepLinkParser().parse(uri.toString(), MNCAppProperty.Store).conditionData)
}
