package com.yahoo.mobile.client.android.monocle.util

/**
 * Null-safe checks of collections: a null collection counts as empty, with size 0.
 */
object CollectionUtils {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    @JvmStatic
    fun size(collection: Collection<*>?): Int = collection?.size ?: 0
}
