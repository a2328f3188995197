package com.yahoo.mobile.client.android.ecauction.notification.models

import com.yahoo.mobile.client.android.ecauction.database.ECNotificationStorage
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Removal runs on the IO dispatcher in GlobalScope, so this returns before the stored
 * notifications are gone; failures are only logged.
 */
fun NotificationSomeoneLikesYourItem.removeStoredNotifications() {
    GlobalScope.launch(Dispatchers.IO) {
        try {
           ECNotificationStorage.getInstance().removeAllSomeoneLikesYourItemNotifications()
        } catch (e: Exception) {
            Log.e(NotificationSomeoneLikesYourItem::class.java.simpleName,"remove SomeoneLikesYourItemNotification failed: " + e)
        }
    }
}
