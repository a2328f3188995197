package com.dratemex.mobile.client.android.mediaitemprovider.utils

/**
 * This map with the entries of [others] added in order; a later map's value wins for a key that
 * is already there.
 */
fun <V> Map<String, V>.combineWith(vararg others: Map<String, V>): Map<String, V> {
    val combined = LinkedHashMap(this)
    others.forEach { combined.putAll(it) }
    return combined
}
