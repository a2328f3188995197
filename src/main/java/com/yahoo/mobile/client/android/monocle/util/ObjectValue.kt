/*
 * Property delegate that keeps one object as JSON under a fixed key in a named preferences file,
 * converting it with Gson on every read and write.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class ObjectValue<DataType: Any>(
        private val classOf: Class<DataType>,
        private val fileName: String,
        private val key: String
) : ReadWriteProperty<PreferenceUtils, DataType?> {

    override fun getValue(thisRef: PreferenceUtils, property: KProperty<*>): DataType? {
        return fileName.getSharedPreference().getString(key, null)?.let { Gson().fromJson(it, classOf)}
    }

    override fun setValue(thisRef: PreferenceUtils, property: KProperty<*>, value: DataType?) {
        // A null value is stored as a null string, which removes the key, so the next read returns
        // null.
        fileName.getSharedPreference().edit().putString(key, if (value != null) Gson().toJson(value) else null).apply()
    }
}
