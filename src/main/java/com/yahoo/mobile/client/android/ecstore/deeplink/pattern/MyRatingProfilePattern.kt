/*
 * Maps app-scheme links with host "app" and a path starting with "/myrating" to MyRatingProfile
 * args. The args select one ECConstants.ECMyReviewTab, chosen from the "tab" query value.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isAppScheme
import com.yahoo.mobile.client.android.ecstore.util.isHost
import com.yahoo.mobile.client.android.ecstore.util.isPathStartsWith

/**
 * Pattern for my rating profile by app scheme ("yecstore://app/myrating?tab=recent|done|badges").
 */
internal class MyRatingProfilePattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        return uri.isAppScheme() && uri.isHost("app") && uri.isPathStartsWith("/myrating")
    }

    /**
     * An unknown or missing tab opens the first one.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs {
        // Each enum constant's name is compared with the query value ignoring case, so
        // "tab=recent" and "tab=RECENT" both select RECENT. A missing "tab" gives null, which
        // equals no name. That case and any unmatched value both end in RECENT, so the tab is
        // never null.
        val tab = ECConstants.ECMyReviewTab.values()
            .firstOrNull { it.name.equals(uri.getQueryParameter("tab"), true) } ?: ECConstants.ECMyReviewTab.RECENT
        return DeepLinkArgs()
            .setActionType(DeepLinkActionType.MyRatingProfile)
            .setMyReviewTab(tab)
    }
}
