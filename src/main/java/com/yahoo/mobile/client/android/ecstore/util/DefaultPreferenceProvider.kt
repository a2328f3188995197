/*
 * Supplies the app's default SharedPreferences on each call, resolved from the context held by
 * PreferenceUtils.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.content.SharedPreferences
import android.preference.PreferenceManager

internal object DefaultPreferenceProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(PreferenceUtils.context)
    }
}
