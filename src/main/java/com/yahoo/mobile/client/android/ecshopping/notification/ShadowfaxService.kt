/*
 * Routes received push messages. User notifications go to the subclass's sendToUser, all others
 * are injected into the manual module, and a received event is logged for each. New push tokens
 * are forwarded to the module and stored on ShadowfaxManager.
 */
package com.yahoo.mobile.client.android.ecshopping.notification

import androidx.annotation.CallSuper
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxMetaData

abstract class ShadowfaxService {
    companion object {
        const val TAG: String = "shadowfax"
    }

    @CallSuper
    fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // A null message or null data skips routing and analytics alike.
        if (remoteMessage != null && remoteMessage.data != null) {
            if (isUsersNotification(remoteMessage)) {
                sendToUser(remoteMessage)
            } else {
                sendToShadowFax(remoteMessage)
            }

            // Logged after either branch, whatever sendToUser returned.
            ShadowfaxAnalytics.logNotificationReceivedEvent(ShadowfaxMetaData.from(remoteMessage), "text", HashMap<String, Any>())
        }
    }

    abstract fun isUsersNotification(remoteMessage: RemoteMessage): Boolean

    abstract fun sendToUser(remoteMessage: RemoteMessage): Boolean

    @CallSuper
    fun onNewToken(token: String?) {
        if (token != null) {
            // When the module is null, the token is still stored in fcmToken.
            ShadowfaxManager.manualModule?.injectPushToken(token)
            ShadowfaxManager.fcmToken = token
        }
    }

    fun sendToShadowFax(remoteMessage: RemoteMessage) {
        ShadowfaxManager.manualModule?.injectMessage(remoteMessage)
    }
}
