package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * The state of a [TDSPlayer].
 */
enum class TDSPlaybackState {
    Idle,
    Buffering,
    Ready,
    Ended
}
