package com.yahoo.mobile.client.android.monocle.video

import android.content.Context

/**
 * A video player of the search result list, as the video component's player factory makes it.
 */
interface IMNCPlayer {
    val currentPosition: Long
    val duration: Long
    val playWhenReady: Boolean
    val playbackState: MNCPlaybackState
    val volume: Float
    val isLoading: Boolean

    fun addPlayerListener(listener: IMNCPlayerEventListener)
    fun addVideoListener(listener: IMNCPlayerVideoListener)
    fun prepare(source: IMNCMediaSource)
    fun release()
    fun removePlayerListener(listener: IMNCPlayerEventListener)
    fun removeVideoListener(listener: IMNCPlayerVideoListener)
    fun seekTo(positionMs: Long)
    fun setPlayWhenReady(playWhenReady: Boolean)
    fun setVolume(volume: Float)
    fun stop()

    interface Factory {
        fun createPlayer(context: Context): IMNCPlayer
    }
}

/**
 * Told when the player's state changes or playback fails.
 */
interface IMNCPlayerEventListener {
    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: MNCPlaybackState)
    fun onPlayerError(error: MNCPlaybackExceptionType)
}

/**
 * Told when the player shows the first frame of a video.
 */
interface IMNCPlayerVideoListener {
    fun onRenderedFirstFrame()
}

/**
 * A video that an [IMNCPlayer] can play, made from its URL.
 */
interface IMNCMediaSource {
    interface Factory {
        fun create(context: Context, url: String, userAgent: String, allowCrossProtocolRedirects: Boolean): IMNCMediaSource
    }
}

/**
 * The video plug-in that the host app hands in: its players, media sources and player views.
 */
interface IMNCVideoComponent {
    fun getPlayerFactory(): IMNCPlayer.Factory
    fun getPlayerViewFactory(): MNCPlayerView.Factory
    fun getMediaSourceFactory(): IMNCMediaSource.Factory
}

/**
 * Tells whether videos of the search result list start by themselves.
 */
interface IMNCVideoPresentListener {
    fun shouldAutoPlayVideo(): Boolean
}
