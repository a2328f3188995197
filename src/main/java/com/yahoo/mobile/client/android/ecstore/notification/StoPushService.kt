/*
 * Routes incoming FCM messages: createPushPayload filters them, sendToShadowFax and onNewToken
 * feed the module held in ShadowfaxManager, and sendToUser shows a notification.
 */
package com.yahoo.mobile.client.android.ecstore.notification

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxMetaData
import com.yahoo.mobile.client.android.ecstore.models.ECNotification
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.mbox.MboxEnvironment

/**
 * StoPushService deliver notification payload to different channels.
 */
class StoPushService() {

    companion object {
        /**
         * Log tag for Shadowfax related logs.
         */
        const val TAG = "shadowfax"
    }

    fun createPushPayload(remoteMessage: RemoteMessage): PushPayload? {
        val payload = PushPayload.parse(remoteMessage.data.toString())
        // A payload with no property counts as a store payload; a null parse result or another
        // property yields null.
        return if (payload != null && (payload.property == null || payload.isStoreProperty())) {
            payload
        } else {
            null
        }
    }

    fun onNewToken(token: String?) {
        // A null token is ignored; otherwise fcmToken is updated even when no module exists yet.
        token?.let {
            ShadowfaxManager.manualModule?.injectPushToken(it)
            ShadowfaxManager.fcmToken = token
        }
    }

    fun sendToShadowFax(remoteMessage: RemoteMessage?) {
        // Does nothing until ShadowfaxManager.initManual has created the module.
        ShadowfaxManager.manualModule?.injectMessage(remoteMessage)
    }

    /**
     * Send the notification to the user
     */
    fun sendToUser(remoteMessage: RemoteMessage, payload: PushPayload): Boolean {
        if (!ECNotification.NotificationType.isSupported(payload.type)) {
            return false
        }

        // With both topic and guid null or blank, the message is dropped before any analytics or
        // notification.
        if (payload.topic.isNullOrBlank() && payload.guid.isNullOrBlank()) {
            return false
        }

        ShadowfaxAnalytics.logNotificationReceivedEvent(
            ShadowfaxMetaData.from(remoteMessage),
            "text",
            hashMapOf<String, String>()
        )

        NotificationBuilder()
            .setRemoteMessage(remoteMessage)
            .setContent(payload.json.toString())
            .setTopic(payload.topic)
            .setGuid(payload.guid)
            .send()

        // Reached only by messages that passed both checks, after the notification is sent.
        MboxEnvironment.getInstance()
            .sendNewMessageEvent(ContextRegistry.getApplicationContext())

        return true
    }
}
