package com.yahoo.mobile.client.android.ecstore.deeplink

import android.net.Uri

/**
 * Reads a link with the first of [patterns] that matches it, in list order.
 */
class DeepLinkParser(private val patterns: List<DeepLinkPattern>) {

    /**
     * Null when no pattern matches. A pattern that matches but fails to read the link throws.
     */
    fun parse(url: String): DeepLinkArgs? {
        val uri = Uri.parse(url)
        return patterns.firstOrNull { it.isMatched(uri) }?.parseArgs(uri)
    }
}
