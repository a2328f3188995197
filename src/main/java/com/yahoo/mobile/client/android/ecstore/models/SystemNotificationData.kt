package com.yahoo.mobile.client.android.ecstore.models

/**
 * Wraps a response that nests the notification under a "systemNotification" key.
 */
data class SystemNotificationData(
    val systemNotification: SystemNotification? = null
)
