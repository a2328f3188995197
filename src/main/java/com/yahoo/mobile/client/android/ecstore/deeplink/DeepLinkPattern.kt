package com.yahoo.mobile.client.android.ecstore.deeplink

import android.net.Uri

/**
 * One kind of deep link: tells whether a link is of its kind and reads the link into [DeepLinkArgs].
 */
interface DeepLinkPattern {
    fun isMatched(uri: Uri): Boolean

    fun parseArgs(uri: Uri): DeepLinkArgs
}
