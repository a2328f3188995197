/*
 * Supplies the private SharedPreferences file named app_theme, opened from PreferenceUtils'
 * context on each call.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.content.Context
import android.content.SharedPreferences

internal object ThemePreferenceProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return PreferenceUtils.context.getSharedPreferences("app_theme", Context.MODE_PRIVATE)
    }
}
