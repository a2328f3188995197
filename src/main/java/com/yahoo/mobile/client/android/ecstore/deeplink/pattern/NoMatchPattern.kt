package com.yahoo.mobile.client.android.ecstore.deeplink.pattern

import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkPattern

/**
 * Last fallback: matches every link, so parsing with the full registry always gives args.
 */
internal class NoMatchPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri): Boolean = true

    override fun parseArgs(uri: Uri): DeepLinkArgs = DeepLinkArgs()
        .setActionType(DeepLinkActionType.NoMatch)
}
