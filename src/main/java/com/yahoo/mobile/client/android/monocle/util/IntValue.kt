/*
 * Backs an Int property delegate on PreferenceUtils with a SharedPreferences entry stored under
 * key in the file named by fileName.
 */
package com.yahoo.mobile.client.android.monocle.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class IntValue(private val fileName: String,
                        private val key: String,
                        private val defaultValue: Int) : ReadWriteProperty<PreferenceUtils, Int> {
    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): Int {
        // Returns defaultValue when the key is absent.
        return fileName.getSharedPreference().getInt(key, defaultValue)
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: Int) {
        // apply writes to disk in the background, but reads see the new value at once.
        fileName.getSharedPreference().edit().putInt(key, value).apply()
    }
}
