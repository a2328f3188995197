/*
 * A notification wraps a NotificationRequest and yields a NotificationResponse when executed;
 * Factory creates one per request.
 */
package com.yahoo.mobile.client.android.ecauction.notification

interface Notification {
    fun execute(): NotificationResponse
    fun isExecuted(): Boolean
    fun request(): NotificationRequest

    interface Factory {
        fun newNotification(request: NotificationRequest): Notification
    }
}
