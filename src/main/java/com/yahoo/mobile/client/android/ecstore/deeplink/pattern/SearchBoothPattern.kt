/*
 * Recognizes https links on a domain accepted by isSearchDomain with a non-empty "seller" query
 * value. It builds SearchBooth args holding the conditionData that a new MNCDeepLinkParser reads
 * from the whole URL under MNCAppProperty.Store, plus "seller" as the store id.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isHttpsScheme
import com.yahoo.mobile.client.android.ecstore.util.isSearchDomain
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.deeplink.MNCDeepLinkParser

/**
 * Pattern for a search in one store on the search site ("seller" given).
 */
internal class SearchBoothPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // SearchProductPattern accepts every https link on the search domain, including these.
        // This pattern takes effect only if it stands before that one in the list.
        return uri.isHttpsScheme() && uri.isSearchDomain() && !uri.getQueryParameter("seller").isNullOrEmpty()
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.SearchBooth)
        .setSearchConditionData(MNCDeepLinkParser().parse(uri.toString(), MNCAppProperty.Store).conditionData)
        .setStoreId(uri.getQueryParameter("seller"))
}
