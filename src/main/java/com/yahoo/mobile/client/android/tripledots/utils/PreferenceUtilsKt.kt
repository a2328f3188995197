/*
 * Backs Boolean properties with SharedPreferences. A property delegated to BooleanValue reads and
 * writes one key in a named private preference file, which is looked up from the application
 * context on every access.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.content.SharedPreferences
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Helper to retrieve a shared preference.
 */
private fun String.getSharedPreference(): SharedPreferences =
    ContextRegistry.applicationContext.getSharedPreferences(this, Context.MODE_PRIVATE)

/**
 * A Boolean property stored under [key] in the shared preference [preferenceName].
 */
internal class BooleanValue(
    private val preferenceName: String,
    private val key: String,
    private val default: Boolean
) : ReadWriteProperty<Any, Boolean> {
    // Gives default until the key has been written once.
    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
        preferenceName.getSharedPreference().getBoolean(key, default)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        // apply() saves to disk in the background, but the in-memory value changes at once, so the
        // next read sees it.
        preferenceName.getSharedPreference().edit().putBoolean(key, value).apply()
    }
}
