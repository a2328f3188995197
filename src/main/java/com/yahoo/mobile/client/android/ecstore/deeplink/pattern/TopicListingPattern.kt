/*
 * Recognises app-scheme links on host "app" under "/topics/" and turns them into TopicList args
 * naming the group.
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
 * Pattern for a topic group by app scheme ("yecstore://app/topics/<groupName>").
 */
internal class TopicListingPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // The host must be exactly checked as "app"; a "/topics/" path under another host does not
        // match.
        return uri.isAppScheme() && uri.isHost("app") && uri.isPathStartsWith("/topics/")
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.TopicList)
        .setGroupName(uri.lastPathSegment ?: "")
}
