/*
 * Opens the private SharedPreferences file named by the receiver string, using the application
 * context from ContextRegistry.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import android.content.SharedPreferences
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

internal fun String.getSharedPreference(): SharedPreferences = ContextRegistry.getApplicationContext().getSharedPreferences(this, Context.MODE_PRIVATE)
