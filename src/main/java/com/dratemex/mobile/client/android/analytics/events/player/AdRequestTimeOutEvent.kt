/*
 * Telemetry event linking an ad request time-out to a media item and break item; type() reports
 * the AD_REQUEST_TIME_OUT_EVENT name, and processing leaves the collector untouched.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdRequestTimeOutEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    breakItem: BreakItem
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    override fun type(): String {
        return TelemetryEventType.AD_REQUEST_TIME_OUT_EVENT.toString()
    }

}
