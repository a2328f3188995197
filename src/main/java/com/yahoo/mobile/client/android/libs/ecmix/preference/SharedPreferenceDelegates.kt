package com.yahoo.mobile.client.android.libs.ecmix.preference

import android.content.SharedPreferences

import androidx.core.content.edit

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal object SharedPreferenceDelegates {
    class BooleanType(
        private val pref: SharedPreferences,
        private val key: String,
        private val defaultValue: Boolean
    ) : ReadWriteProperty<Any, Boolean> {
        /**
         * edit{} applies the change asynchronously without waiting for disk.
         */
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) =
            pref.edit {
                putBoolean(key, value)
            }

        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
            pref.get(key, defaultValue) ?: defaultValue
    }

    class IntType(
        private val pref: SharedPreferences,
        private val key: String,
        private val defaultValue: Int
    ) : ReadWriteProperty<Any, Int> {
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) =
            pref.edit {
                putInt(key, value)
            }

        override fun getValue(thisRef: Any, property: KProperty<*>): Int =
            pref.getInt(key, defaultValue)
    }
}

/**
 * Only Boolean is supported, and any other T throws IllegalStateException. contains() is needed
 * because getBoolean falls back to false rather than to the caller's default. A missing key
 * returns defaultValue, which may be null.
 */
inline fun <reified T> SharedPreferences.get(key: String, defaultValue: T? = null): T? {
    return when (T::class) {
        Boolean::class -> if (contains(key)) getBoolean(key, false) as T else defaultValue
        else -> throw IllegalStateException("Type not supported")
    }
}
