package com.yahoo.mobile.client.android.libs.ecmix.utils.extension

import org.json.JSONArray
import org.json.JSONObject

/**
 * Extension function to return a Sequence of values for a JSONArray to read data lazily.
 */
fun <T> JSONArray.asSequence(chooser: (JSONArray, Int) -> T): Sequence<T> {
    return object : Sequence<T> {
        override fun iterator() = object : Iterator<T> {
            var index = 0
            // length() is read on every check, and each iterator() call restarts at 0, so the
            // sequence can be traversed repeatedly.
            override fun hasNext() = index < length()
            // Passes the current index, then advances.
            override fun next() = chooser(this@asSequence, index++)
        }
    }
}

/**
 * Extension function to return JSONObject value or null.
 */
fun JSONObject.nullString(key: String): String? = if (has(key)) getString(key) else null
