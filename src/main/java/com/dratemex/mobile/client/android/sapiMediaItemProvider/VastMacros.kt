package com.dratemex.mobile.client.android.sapiMediaItemProvider

import android.net.Uri

/**
 * The VAST macros that tracking URLs may hold, and their replacement.
 */
object VastMacros {
    const val ERROR_CODE = "[ERRORCODE]"
    const val CACHE_BUSTING = "[CACHEBUSTING]"
    const val TIMESTAMP = "[TIMESTAMP]"

    /**
     * [beacon] with each macro of [macroMap] replaced by its URL-encoded value; macros that the
     * map does not hold stay as they are.
     */
    @JvmStatic
    fun replaceMacros(beacon: String, macroMap: Map<String, String>): String =
        macroMap.entries.fold(beacon) { url, (macro, value) -> url.replace(macro, Uri.encode(value)) }
}
