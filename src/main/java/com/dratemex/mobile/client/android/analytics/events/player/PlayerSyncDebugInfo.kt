package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The sync manager's state at a frame, for debugging: the playback start, the frame times, the
 * offset to the target, the strategy and the session.
 */
data class PlayerSyncDebugInfo(
    val playbackStartPositionMs: Long,
    val playbackStartTimeMs: Long,
    val programDataTimeMs: Long,
    val presentationTimeMs: Long,
    val frameTimeMs: Long,
    val offsetMs: Long,
    val constantFactor: Float,
    val strategy: String,
    val videoSessionId: String,
    val mediaItemId: String,
    val liveLatencyMs: Long
)
