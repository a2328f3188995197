/*
 * Recognises app-scheme links on host "app" whose path starts with "/ratingprofile", and turns
 * them into UserRatingProfile args holding the ecid from the query.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isAppScheme
import com.yahoo.mobile.client.android.ecstore.util.isHost
import com.yahoo.mobile.client.android.ecstore.util.isPathStartsWith

/**
 * Pattern for the rating profile of a user by app scheme ("yecstore://app/ratingprofile?ecid=<ecid>").
 */
internal class UserRatingProfilePattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // Only the scheme, host and path are checked; a link without an ecid still matches.
        return uri.isAppScheme() && uri.isHost("app") && uri.isPathStartsWith("/ratingprofile")
    }

    /**
     * getQueryParameter gives null when ecid is absent, and that null goes into the args
     * unchanged.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.UserRatingProfile)
        .setEcid(uri.getQueryParameter("ecid"))
}
