package com.yahoo.mobile.client.android.ecstore.util

/**
 * Null-tolerant helpers: a null collection counts as length 0 and as empty.
 */
object ArrayUtils {
    @JvmStatic
    fun getLengthSafe(collection: Collection<*>?): Int = collection?.size ?: 0

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = getLengthSafe(collection) <= 0

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)
}
