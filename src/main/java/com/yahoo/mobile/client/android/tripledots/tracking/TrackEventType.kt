package com.yahoo.mobile.client.android.tripledots.tracking

/**
 * How a TrackEvent is sent: as a screen view or as a plain event.
 */
internal enum class TrackEventType {
    ScreenView,
    Event
}
