/*
 * Backs a Long property delegate on PreferenceUtils with a SharedPreferences entry stored under
 * key in the file named by fileName.
 */
package com.yahoo.mobile.client.android.monocle.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class LongValue(private val fileName: String,
                         private val key: String,
                         private val defaultValue: Long) : ReadWriteProperty<PreferenceUtils, Long> {
    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): Long {
        // Returns defaultValue when the key is absent.
        return fileName.getSharedPreference().getLong(key, defaultValue)
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: Long) {
        // apply writes to disk in the background, but reads see the new value at once.
        fileName.getSharedPreference().edit().putLong(key, value).apply()
    }
}
