package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.content.SharedPreferences
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * Helper to retrieve a shared preference.
 */
private fun String.getSharedPreference(): SharedPreferences =
    ContextRegistry.applicationContext.getSharedPreferences(this, Context.MODE_PRIVATE)
