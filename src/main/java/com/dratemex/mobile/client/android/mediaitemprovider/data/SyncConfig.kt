package com.dratemex.mobile.client.android.mediaitemprovider.data

/**
 * How a live item is kept in sync with other viewers: whether at all, how far behind the live
 * edge, how close is in sync, and how a difference is made up (slower or faster playback, a pause
 * when ahead, a seek when far behind).
 */
data class SyncConfig(
    val syncEnabled: Boolean = false,
    val syncSessionId: String = "",
    val behindLiveEdgeMs: Long = 0L,
    val syncAccuracyMs: Long = 100L,
    val slowDownRate: Float = 0.8f,
    val fastForwardRate: Float = 1.25f,
    val pauseOnAhead: Boolean = false,
    val pauseToPullbackThresholdMs: Long = 3000L,
    val seekToCatchUp: Boolean = false,
    val seekThresholdMs: Long = 5000L
)
