/*
 * Null-tolerant size and emptiness checks for JSON arrays, collections, arrays, cursors and maps,
 * plus sorting a map by its values. Each isEmpty delegates to the matching getLengthSafe, which
 * turns null into 0.
 */
package com.yahoo.mobile.client.android.ecauction.base.utils

import android.database.Cursor
import java.util.LinkedList
import org.jetbrains.annotations.Contract
import org.json.JSONArray

object ArrayUtils {
    @JvmStatic
    fun getLengthSafe(jsonArray: JSONArray?): Int = jsonArray?.length() ?: 0

    @JvmStatic
    fun getLengthSafe(collection: Collection<*>?) = collection?.size ?: 0

    @JvmStatic
    fun getLengthSafe(array: Array<*>?) = array?.size ?: 0

    @JvmStatic
    fun getLengthSafe(cursor: Cursor?) = cursor?.count ?: 0

    @JvmStatic
    fun getLengthSafe(hashMap: Map<*, *>?): Int = hashMap?.size ?: 0

    @JvmStatic
    @Contract("null -> true")
    fun isEmpty(collection: Collection<*>?): Boolean = getLengthSafe(collection) <= 0

    @JvmStatic
    @Contract("null -> true")
    fun isEmpty(array: Array<*>?): Boolean = getLengthSafe(array) <= 0

    @JvmStatic
    @Contract("null -> true")
    fun isEmpty(hashMap: Map<*, *>?): Boolean = getLengthSafe(hashMap) <= 0

    @JvmStatic
    fun <K, V : Comparable<V>> sortMapByValue(map: Map<K, V>, ascend: Boolean): Map<K, V> {
        // sortedWith is stable, so entries with equal values keep their input order. associate
        // builds a LinkedHashMap, so the returned map iterates in sorted order. For descending
        // order the comparator swaps its operands.
        return LinkedList(map.entries).sortedWith(Comparator { o1, o2 ->
            if (ascend) {
                o1.value.compareTo(o2.value)
            } else {
                o2.value.compareTo(o1.value)
            }
        }).associate {
            it.key to it.value
        }
    }

}
