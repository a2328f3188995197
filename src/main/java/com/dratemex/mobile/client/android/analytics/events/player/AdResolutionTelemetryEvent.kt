/*
 * Telemetry event carrying an ad resolution error code and error message for a media item and
 * break item; type() reports AD_RESOLUTION_EVENT, and processing leaves the collector untouched.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class AdResolutionTelemetryEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    breakItem: BreakItem,
    val errorCode: Int,
    val errorString: String
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    override fun type(): String {
        return TelemetryEventType.AD_RESOLUTION_EVENT.toString()
    }

}
