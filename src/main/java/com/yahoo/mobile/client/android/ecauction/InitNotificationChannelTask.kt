/*
 * On Android 8 and later, goes through every NotificationChannelType. It deletes the channel of
 * each deprecated type by its id and creates the channel of each other type from the application
 * context.
 */
package com.yahoo.mobile.client.android.ecauction

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.yahoo.mobile.client.android.ecauction.util.NotificationUtils
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * Creates the auction's notification channels (Android 8 and later) and removes the deprecated
 * ones.
 */
object InitNotificationChannelTask : () -> Unit {
    override fun invoke() {
        // Notification channels exist only from API 26 (O), so on older versions the task does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val context = ContextRegistry.getApplicationContext()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (type in NotificationUtils.NotificationChannelType.values()) {
            if (type.isDeprecated()) {
                notificationManager.deleteNotificationChannel(type.id)
            } else {
                // Creating a channel whose id already exists keeps the settings the user chose for
                // it, so running this on every start does not reset them.
                notificationManager.createNotificationChannel(type.getNotificationChannel(context))
            }
        }
    }
}
