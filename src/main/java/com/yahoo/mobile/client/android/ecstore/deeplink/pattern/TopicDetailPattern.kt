/*
 * Recognises app-scheme links on host "app" under "/topic/" and turns them into TopicDetail args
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
 * Pattern for one topic by app scheme ("yecstore://app/topic/<groupName>").
 */
internal class TopicDetailPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // As a prefix, "/topic/" differs from "/topics/" at its seventh character, so
        // topic-listing links do not match here.
        return uri.isAppScheme() && uri.isHost("app") && uri.isPathStartsWith("/topic/")
    }

    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.TopicDetail)
        .setGroupName(uri.lastPathSegment ?: "")
}
