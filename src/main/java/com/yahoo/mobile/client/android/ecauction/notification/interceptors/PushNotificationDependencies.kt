package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import com.yahoo.mobile.client.android.ecauction.datamanager.MessageManager

/*
 * What the posting interceptor (PushNotificationNotificationInterceptor) posts through.
 */

internal fun createPendingIntentWrapper() = MessageManager.PendingIntentWrapper()

internal fun createBroadcastPendingIntentWrapper() = MessageManager.BroadcastPendingIntentWrapper()

internal fun createNotificationManagerCompatWrapper() = MessageManager.NotificationManagerCompatWrapper()

/**
 * The milliseconds a CMS notification may wait before it shows; no spread is configured, so it
 * shows at once.
 */
internal fun createNotificationDelayRange(): LongRange = 0L..0L
