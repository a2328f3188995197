/*
 * Property delegate for one boolean stored under key in the preferences that getSharedPreference
 * gives for fileName. Reads fall back to defaultValue, and writes are saved in the background with
 * apply().
 */
package com.yahoo.mobile.client.android.monocle.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class BooleanValue(private val fileName: String, private val key: String, private val defaultValue: Boolean) :
    ReadWriteProperty<PreferenceUtils, Boolean> {
    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): Boolean {
        return fileName.getSharedPreference().getBoolean(key, defaultValue)
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: Boolean) {
        fileName.getSharedPreference().edit().putBoolean(key, value).apply()
    }
}
