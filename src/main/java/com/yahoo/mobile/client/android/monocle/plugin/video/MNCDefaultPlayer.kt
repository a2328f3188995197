/*
 * Puts an ExoPlayer SimpleExoPlayer behind the IMNCPlayer interface. Playback controls and state
 * reads go straight to exoPlayer. ExoPlayer's integer playback states and error types are turned
 * into MNCPlaybackState and MNCPlaybackExceptionType. Each caller listener is wrapped in an
 * ExoPlayer listener, and the wrapper is kept in a map under the caller's listener, so the same
 * wrapper instance can be found and unregistered later.
 */
package com.yahoo.mobile.client.android.monocle.plugin.video

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoListener
import com.yahoo.mobile.client.android.monocle.video.IMNCMediaSource
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayer
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayerEventListener
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayerVideoListener
import com.yahoo.mobile.client.android.monocle.video.MNCPlaybackExceptionType
import com.yahoo.mobile.client.android.monocle.video.MNCPlaybackState

internal class MNCDefaultPlayer(val exoPlayer: SimpleExoPlayer) : IMNCPlayer {

    /**
     * Keys are the caller's listeners. Values are the wrappers actually registered with exoPlayer,
     * and removal needs those exact wrappers.
     */
    private val eventListenerMap: MutableMap<IMNCPlayerEventListener, Player.EventListener> = mutableMapOf()
    private val videoListenerMap: MutableMap<IMNCPlayerVideoListener, VideoListener> = mutableMapOf()

    override val currentPosition: Long
        get() = exoPlayer.currentPosition

    override val duration: Long
        get() = exoPlayer.duration

    override val playWhenReady: Boolean
        get() = exoPlayer.playWhenReady

    override val playbackState: MNCPlaybackState
        get() = convertPlaybackState(exoPlayer.playbackState)

    override val volume: Float
        get() = exoPlayer.volume

    override val isLoading: Boolean
        get() = exoPlayer.isLoading

    override fun addPlayerListener(listener: IMNCPlayerEventListener) {
        val exoEventListener = object : Player.EventListener {

            // ExoPlayer's integer state is converted before it is forwarded, so STATE_READY with
            // playWhenReady true reaches the listener as (true, Ready).
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) =
                listener.onPlayerStateChanged(playWhenReady, convertPlaybackState(playbackState))

            override fun onPlayerError(error: ExoPlaybackException) =
                listener.onPlayerError(createPlaybackExceptionType(error))
        }

        exoPlayer.addListener(exoEventListener)
        eventListenerMap[listener] = exoEventListener
    }

    override fun addVideoListener(listener: IMNCPlayerVideoListener) {
        val videoListener = object : VideoListener {
            override fun onRenderedFirstFrame() = listener.onRenderedFirstFrame()
        }

        exoPlayer.addVideoListener(videoListener)
        videoListenerMap[listener] = videoListener
    }

    /**
     * The cast means only an MNCDefaultMediaSource can be prepared; any other IMNCMediaSource
     * implementation throws ClassCastException here.
     */
    override fun prepare(source: IMNCMediaSource) = exoPlayer.prepare((source as MNCDefaultMediaSource).exoMediaSource)

    override fun release() = exoPlayer.release()

    override fun removePlayerListener(listener: IMNCPlayerEventListener) {
        // remove returns null for a listener that was never added, so in that case nothing is
        // unregistered from exoPlayer.
        eventListenerMap.remove(listener)?.also {
            exoPlayer.removeListener(it)
        }
    }

    override fun removeVideoListener(listener: IMNCPlayerVideoListener) {
        // This follows the same lookup-then-unregister rule as removePlayerListener, using the
        // video wrapper map.
        videoListenerMap.remove(listener)?.also {
            exoPlayer.removeVideoListener(it)
        }
    }

    override fun seekTo(positionMs: Long) = exoPlayer.seekTo(positionMs)

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        exoPlayer.playWhenReady = playWhenReady
    }

    override fun setVolume(volume: Float) {
        exoPlayer.volume = volume
    }

    override fun stop() = exoPlayer.stop()

    /**
     * Only the four ExoPlayer states are named here; any other integer maps to Unknown.
     */
    private fun convertPlaybackState(@Player.State state: Int): MNCPlaybackState {
        return when (state) {
            Player.STATE_IDLE -> MNCPlaybackState.Idle
            Player.STATE_BUFFERING -> MNCPlaybackState.Buffering
            Player.STATE_READY -> MNCPlaybackState.Ready
            Player.STATE_ENDED -> MNCPlaybackState.Ended
            else -> MNCPlaybackState.Unknown
        }
    }

    /**
     * A null exception, or a type not listed below, gives Unknown. ExoPlayer 2.14 has no
     * out-of-memory type of its own.
     */
    private fun createPlaybackExceptionType(exception: ExoPlaybackException?): MNCPlaybackExceptionType {
        return when (exception?.type) {
            ExoPlaybackException.TYPE_SOURCE -> MNCPlaybackExceptionType.Source
            ExoPlaybackException.TYPE_RENDERER -> MNCPlaybackExceptionType.Render
            ExoPlaybackException.TYPE_UNEXPECTED -> MNCPlaybackExceptionType.Unexpected
            ExoPlaybackException.TYPE_REMOTE -> MNCPlaybackExceptionType.Remote
            else -> MNCPlaybackExceptionType.Unknown
        }
    }
}
