/*
 * Converts between a string map and a UTF-8 URL-encoded query string of key=value pairs joined by
 * &. Because keys and values are encoded, an & or = inside them cannot break the format, so
 * stringToMap can read back what mapToString writes.
 */
package com.yahoo.mobile.client.android.ecstore.util

import com.yahoo.mobile.client.share.logging.Log

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object MapUtils {

/*
 * Utilities working with map
 */
private const val TAG = "MapUtils"

/**
 * map to string
 * @param map map
 * @return string format
 */
fun mapToString(map: Map<String, String?>): String {
    val keySet = map.map { entry ->
        var keyEncoded: String? = null
        var valueEncoded: String? = null

        try {
            keyEncoded = URLEncoder.encode(entry.key, StandardCharsets.UTF_8.name())
            valueEncoded = entry.value?.let { URLEncoder.encode(it, StandardCharsets.UTF_8.name()) }
        } catch (e: UnsupportedEncodingException) {
            Log.d(TAG, "This method requires UTF-8 encoding support")
            e.printStackTrace()
        }
        Pair(keyEncoded, valueEncoded)
    }
    // Entries whose value was null, or whose encoding failed, are dropped, so {a=1, b=null}
    // becomes "a=1".
    return keySet.filter {
        it.first != null && it.second != null
    }.joinToString("&") {
        "${it.first}=${it.second}"
    }
}

/**
 * String to map
 * @param input string
 * @return map
 */
fun stringToMap(input: String): Map<String, String> {
    val map = HashMap<String, String>()
    // Empty pieces from a leading, trailing or doubled & are skipped.
    val split = input.split("&".toRegex()).filter { it.isNotEmpty() }

    for (param in split) {
        val entry = param.split("=".toRegex())

        // A piece with no = such as "flag" is skipped, while "k=" splits into [k, ""] and maps k
        // to an empty string. Only text up to a second = is used, so "a=b=c" gives a to b.
        if (entry.isEmpty() || entry.size <= 1) {
            continue
        }

        try {
            val key = URLDecoder.decode(entry[0], StandardCharsets.UTF_8.name())
            val value = URLDecoder.decode(entry[1], StandardCharsets.UTF_8.name()) ?: ""
            // A repeated key keeps its last value.
            map[key] = value
        } catch (e: UnsupportedEncodingException) {
            Log.d(TAG, "This method requires UTF-8 encoding support")
            e.printStackTrace()
        }
    }
    return map
}
}
