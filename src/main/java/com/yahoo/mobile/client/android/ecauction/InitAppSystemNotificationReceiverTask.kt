/*
 * Creates a new AppSystemNotificationReceiver and registers it with the app's
 * LocalBroadcastManager for the start-activity action, so only broadcasts sent through that
 * manager in this process reach it.
 */
package com.yahoo.mobile.client.android.ecauction

import android.app.Application
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Registers the receiver for the local START_ACTIVITY broadcasts that NotificationUtils sends.
 */
class InitAppSystemNotificationReceiverTask(private val app: Application) : () -> Unit {
    override fun invoke() {
        // Nothing unregisters the receiver. A second run would add a second receiver, and each
        // broadcast would then start its activity twice.
        LocalBroadcastManager.getInstance(app).registerReceiver(
            AppSystemNotificationReceiver(),
            IntentFilter(ECAuctionApplication.INTENT_ACTION_START_ACTIVITY)
        )
    }
}
