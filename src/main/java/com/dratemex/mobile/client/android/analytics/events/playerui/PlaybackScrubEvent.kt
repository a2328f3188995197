package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType

/** The user moved the playback position from one point to another, in the given way. */
class PlaybackScrubEvent(
    val timeMs: Long,
    val fromPositionMs: Long,
    val toPositionMs: Long,
    val scrubEventType: ScrubEventType
) : TelemetryEvent() {
    override fun type(): String = TelemetryEventType.PLAYBACK_SCRUB.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {}
}
