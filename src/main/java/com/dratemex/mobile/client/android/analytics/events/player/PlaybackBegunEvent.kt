/*
 * Telemetry event typed PLAYBACK_BEGUN that holds a private playback begin time in milliseconds;
 * processing ignores the nullable collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class PlaybackBegunEvent(private val playbackBeginTimeMs: Long): TelemetryEvent() {

    override fun type(): String {
        return TelemetryEventType.PLAYBACK_BEGUN.toString()
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector?) {
    }
}
