package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * The kind of error that stopped a [TDSPlayer]: loading the source, rendering it, the player
 * itself, or a remote player.
 */
enum class TDSPlaybackExceptionType {
    SOURCE,
    RENDERER,
    UNEXPECTED,
    REMOTE
}
