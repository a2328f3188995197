/*
 * Callback contract for reporting a player's playback state changes and errors.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.video

interface TDSPlayerEventListener {
    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: TDSPlaybackState)
    fun onPlayerError(error: TDSPlaybackExceptionType)
}
