package com.dratemex.mobile.client.android.analytics.events.player

/**
 * What the sync manager did to keep a live item in sync ("none", "pause", "pr" for a playback
 * rate, "seek"), in which mode (client or server), for how long and at which rate, with the state
 * it decided on.
 */
class VideoSyncEvent @JvmOverloads constructor(
    val syncMode: String,
    val action: String,
    val durationMs: Long = 0L,
    val rate: Float = 1f,
    val timeSinceFrameMs: Long = 0L,
    val behindLiveEdgeMs: Long = 0L,
    val bufferedDurationMs: Long = 0L,
    val frameTimeMs: Long = 0L,
    val systemTimeMs: Long = 0L
) : TelemetryEvent() {

    override fun type(): String = TelemetryEventType.VIDEO_SYNC.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }
}
