/*
 * Recognizes https links on a domain accepted by isSearchDomain that carry non-empty "seller" and
 * "cid" query values. The full URL is handed to a new MNCDeepLinkParser with MNCAppProperty.Store,
 * and only its conditionData is kept. Next to it, "seller" is stored as the store id and "cid" as
 * the category id.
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
 * Pattern for a category of one store on the search site ("seller" and "cid" given).
 */
internal class SearchBoothCategoryPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // Any link that passes this check also passes SearchBoothPattern's, which asks for
        // "seller" alone. This pattern is therefore reached only when it comes earlier in the
        // parser's list.
        return uri.isHttpsScheme() && uri.isSearchDomain() &&
            !uri.getQueryParameter("seller").isNullOrEmpty() && !uri.getQueryParameter("cid").isNullOrEmpty()
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.SearchBoothCategory)
        .setSearchConditionData(MNCDeepLinkParser().parse(uri.toString(), MNCAppProperty.Store).conditionData)
        .setStoreId(uri.getQueryParameter("seller"))
        .setCategoryId(uri.getQueryParameter("cid"))
}
