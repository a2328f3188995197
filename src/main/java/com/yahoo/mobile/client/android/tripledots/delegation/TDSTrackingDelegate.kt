package com.yahoo.mobile.client.android.tripledots.delegation

/**
 * Supplied by the app to send the chat's analytics events to its own tracking services; an event
 * that the app does not take is dropped.
 */
interface TDSTrackingDelegate {
    fun logEvent(
        eventName: String,
        spaceId: Long,
        fromUserInteraction: Boolean,
        params: Map<String, Any>,
        linkViews: List<Map<String, String>>?,
        sdkName: String?
    ) {}

    fun logScreenView(
        eventName: String,
        spaceId: Long,
        fromUserInteraction: Boolean,
        parameters: Map<String, Any>,
        linkViews: List<Map<String, String>>?,
        sdkName: String?
    ) {}

    fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>) {}

    fun logTelemetryEvent(eventName: String, params: Map<String, String>) {}
}
