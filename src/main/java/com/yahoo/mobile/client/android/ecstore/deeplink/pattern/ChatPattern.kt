/*
 * Maps app-scheme links whose host is "chat" to args that select the chat store tab.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern
import com.yahoo.mobile.client.android.ecstore.util.isAppScheme
import com.yahoo.mobile.client.android.ecstore.util.isHost

/**
 * Pattern for the chat tab by app scheme ("yecstore://chat").
 */
internal class ChatPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean {
        // Only the scheme and host are checked, so any path or query after "chat" still matches.
        return uri.isAppScheme() && uri.isHost("chat")
    }

    /**
     * Only the action type and the tab are set; no URL or id is copied from the link.
     */
    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.StoreTab)
        .setStoreTab(ECConstants.ECStoreTab.CHAT)
}
