/*
 * Property delegate that stores an object as JSON together with its write time, and returns it
 * only while that write is no older than the given interval.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class StringCacheValue<DataType : Any>(
    private val classOf: Class<DataType>,
    private val fileName: String,
    private val cacheInterval: Long,
    private val key: String
) : ReadWriteProperty<PreferenceUtils, DataType?> {
    /**
     * For key "x" the timestamp lives under "x_cachedAt".
     */
    private fun getCachedAtKey(): String = "${key}_cachedAt"

    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): DataType? {
        val sp = fileName.getSharedPreference()
        val data = sp.getString(key, null)
        val cachedAt = sp.getLong(getCachedAtKey(), 0L)
        // With a one-hour interval, data written at t is returned up to t+3,600,000 ms and is null
        // afterwards. Stale data stays stored and is only ignored.
        if (data != null && System.currentTimeMillis() - cachedAt <= cacheInterval) {
            return Gson().fromJson(data, classOf)
        }

        return null
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: DataType?) {
        fileName.getSharedPreference().edit()
                .putString(key, if (value != null) Gson().toJson(value) else null)
                .putLong(getCachedAtKey(), System.currentTimeMillis())
                .apply()
    }
}
