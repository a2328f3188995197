/*
 * Supplies the private SharedPreferences file named app_system_notification, opened from the
 * context held by PreferenceUtils on each call.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.content.Context
import android.content.SharedPreferences

internal object SystemNotificationPreferenceProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return PreferenceUtils.context.getSharedPreferences("app_system_notification", Context.MODE_PRIVATE)
    }
}
