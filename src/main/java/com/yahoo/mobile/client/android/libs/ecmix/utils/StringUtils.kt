/*
 * Joins strings with an optional separator, treating a null receiver as empty.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils

fun Iterator<String>?.join(separator: String? = ""): String {
    if (this == null || !this.hasNext()) {
        return ""
    }

    val first = this.next()
    if (!this.hasNext()) {
        return first
    }

    val buf = StringBuilder(first)
    while (this.hasNext()) {
        // The separator is added before each later element even when that element is empty, so
        // "a", "", "b" with "," gives "a,,b".
        separator?.takeIf { it.isNotEmpty() }?.let {
            buf.append(it)
        }

        val str = this.next()
        if (str.isNotEmpty()) {
            buf.append(str)
        }
    }

    return buf.toString()
}

/**
 * Unlike the iterator version, a null separator here becomes empty and empty elements are joined
 * as they are.
 */
fun List<String>?.join(
    separator: String? = ""
): String {
    return this?.joinToString(separator.orEmpty()).orEmpty()
}

fun Array<String>?.join(
    separator: String? = ""
): String {
    return this?.joinToString(separator.orEmpty()).orEmpty()
}
