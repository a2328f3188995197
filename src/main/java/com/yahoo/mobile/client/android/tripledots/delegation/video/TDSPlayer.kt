package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.content.Context

/**
 * A video player of the app's [TDSVideoComponent]. Times are in milliseconds; volume runs from 0
 * (muted) to 1.
 */
interface TDSPlayer {
    val currentPosition: Long
    val duration: Long
    val isLoading: Boolean
    var volume: Float
    var playWhenReady: Boolean

    fun prepare(mediaSource: TDSMediaSource)
    fun seekTo(position: Long)
    fun release()

    fun addPlayerListener(listener: TDSPlayerEventListener)
    fun removePlayerListener(listener: TDSPlayerEventListener)
    fun addVideoListener(listener: TDSPlayerVideoListener)
    fun removeVideoListener(listener: TDSPlayerVideoListener)

    interface Factory {
        fun createPlayer(context: Context): TDSPlayer
    }
}
