/*
 * Describes each command sent to the notification service as an Intent, built fresh every time
 * intent is read. The action strings match those in the service's intent filter. ShowNotification
 * packs the player ID and the icon resource into a NOTIFICATION_BUNDLE extra, which the service
 * unpacks.
 */
package com.dratemex.mobile.client.android.player.ui.notification

import android.content.Intent

import androidx.core.os.bundleOf

internal sealed class NotificationServiceAction {
    abstract val intent: Intent

    /**
     * Carries one string extra under a key the caller chooses. The service's receiver forwards
     * this intent to startService, and onStartCommand reads the CURRENT_PLAYER extra, so the
     * player ID arrives only when extraKey is that key.
     */
    class StartService(private val extraKey: String, private val extraValue: String?) : NotificationServiceAction() {
        override val intent: Intent
            get() = Intent().also {
                it.action = "START_SERVICE"
                it.putExtra(extraKey, extraValue)
            }
    }

    object StopService : NotificationServiceAction() {
        override val intent: Intent
            get() = Intent().also {
                it.action = "STOP_SERVICE"
            }
    }

    class ShowNotification(
        private val playerId: String?,
        val notificationIconResId: Int
    ) :
        NotificationServiceAction() {
        override val intent: Intent
            get() = Intent().also {
                // These keys must match the ones read in handleShowNotification. A null playerId
                // is stored as null, and the service then uses it for the player lookup.
                it.putExtra(
                    "NOTIFICATION_BUNDLE",
                    bundleOf(
                        "CURRENT_PLAYER" to playerId,
                        "NOTIFICATION_ICON" to notificationIconResId
                    )
                )
                it.action = "SHOW_NOTIFICATION"
            }
    }

    object RemoveNotification : NotificationServiceAction() {
        override val intent: Intent
            get() = Intent().also {
                it.action = "REMOVE_NOTIFICATION"
            }
    }

    object PauseNotification : NotificationServiceAction() {
        override val intent: Intent
            get() = Intent().also {
                it.action = "PAUSE_NOTIFICATION"
            }
    }
}
