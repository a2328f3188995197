/*
 * Telemetry event marking that a break item gave an ad opportunity for a media item but no ad was
 * found; type() reports NO_AD_FOUND_EVENT, and processing leaves the collector untouched.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class HadAdOpportunityYetNoAdFoundTelemetryEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    breakItem: BreakItem
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }

    override fun type(): String {
        return TelemetryEventType.NO_AD_FOUND_EVENT.toString()
    }

}
