/*
 * Declares two notification hooks that take a nullable version and a nullable Firebase
 * RemoteMessage; processNewIntent also takes the caller's Handler and a notification id.
 */
package com.yahoo.mobile.client.android.ecstore.controller

import android.os.Handler

import com.google.firebase.messaging.RemoteMessage

interface StoNotificationController {
    fun processNewIntent(
        currentHandler: Handler,
        version: String?,
        remoteMessage: RemoteMessage?,
        notificationId: String?)

    fun handleNotification(
        version: String?,
        remoteMessage: RemoteMessage?)
}
