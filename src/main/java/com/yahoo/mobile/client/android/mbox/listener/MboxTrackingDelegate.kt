package com.yahoo.mobile.client.android.mbox.listener

/**
 * Logs the message box's events and screen views to the host app's analytics.
 */
interface MboxTrackingDelegate {
    fun logEvent(name: String, spaceId: Long, fromUserInteraction: Boolean, params: Map<String, Any?>?)

    fun logScreenView(name: String, spaceId: Long, fromUserInteraction: Boolean, params: Map<String, Any?>?)
}
