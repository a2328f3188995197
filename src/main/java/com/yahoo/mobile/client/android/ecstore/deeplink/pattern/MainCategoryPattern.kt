/*
 * Matches app-scheme links whose host is app and whose path starts with /category, and maps them
 * to the MainCategory action with no further args. Anything after the prefix, and the whole query,
 * is ignored.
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
 * Pattern for app scheme deep link.
 */
internal class MainCategoryPattern : DeepLinkPattern {
    override fun isMatched(uri: Uri) =
        uri.isAppScheme() && uri.isHost("app") && uri.isPathStartsWith("/category")

    override fun parseArgs(uri: Uri) = DeepLinkArgs()
        .setActionType(DeepLinkActionType.MainCategory)
}
