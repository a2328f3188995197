package com.dratemex.mobile.client.android.player.sync

/**
 * How the sync manager last made up a difference to the sync target.
 */
enum class SyncStrategy {
    NONE,
    PAUSE,
    PLAYBACKRATE,
    SEEK
}
