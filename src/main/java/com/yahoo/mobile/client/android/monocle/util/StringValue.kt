/*
 * Backs a String property of PreferenceUtils with a shared-preferences entry. Reads return the
 * stored string or defaultValue, and writes save it with apply(), which commits asynchronously.
 */
package com.yahoo.mobile.client.android.monocle.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class StringValue(
    private val fileName: String,
    private val defaultValue: String,
    private val key: () -> String
) :
    ReadWriteProperty<PreferenceUtils, String> {
    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): String {
        // key() is evaluated on every access, so the entry used can change with it.
        return fileName.getSharedPreference().getString(key(), defaultValue)
            ?: defaultValue
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: String) {
        fileName.getSharedPreference().edit().putString(key(), value).apply()
    }
}
