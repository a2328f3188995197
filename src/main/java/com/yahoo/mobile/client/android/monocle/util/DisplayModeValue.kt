/*
 * Property delegate that stores a nullable MNCDisplayMode in shared preferences as its ordinal,
 * with -1 standing for null.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class DisplayModeValue(
    private val fileName: String,
    private val key: String,
    private val defaultValue: MNCDisplayMode?
) : ReadWriteProperty<PreferenceUtils, MNCDisplayMode?> {
    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): MNCDisplayMode? {
        val index = fileName.getSharedPreference().getInt(key, defaultValue?.ordinal ?: -1)
        val displayModeArray = MNCDisplayMode.values()
        val size = displayModeArray.size
        // Any stored index outside the enum yields defaultValue, and that includes -1. For
        // example, a stored 5 with three modes returns the default.
        if (index < 0 || size <= index) {
            return defaultValue
        }
        return displayModeArray[index]
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: MNCDisplayMode?) {
        // Only the ordinal is saved, so reordering MNCDisplayMode changes which mode a saved value
        // reads back as.
        fileName.getSharedPreference().edit().putInt(key, value?.ordinal ?: -1).apply()
    }
}
