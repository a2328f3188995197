/*
 * Adapts ExoPlayer to the chat's video interfaces. The player factory wraps a SimpleExoPlayer, the
 * view factory wraps ExoPlayer's PlayerView with a row of buttons on top, and the media source
 * only carries a URL. A view plays a player only when it is given one of these players, whose
 * ExoPlayer it binds, and prepare only reads sources made by this component. Listeners given by
 * the caller are turned into ExoPlayer listeners and kept in maps, so the same object can remove
 * them again.
 */
package com.yahoo.mobile.client.android.tripledots.video

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSMediaSource
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlaybackExceptionType
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlaybackState
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayer
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerEventListener
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerVideoListener
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerView
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoComponent

/**
 * The video component that the app hands to TDSEnvironment: plays the videos of video bubbles with
 * ExoPlayer, from their URL.
 */
class TDSDefaultVideoComponent : TDSVideoComponent {

    override val version: Int = 110

    override val playerFactory: TDSPlayer.Factory = object : TDSPlayer.Factory {
        override fun createPlayer(context: Context): TDSPlayer = ExoTDSPlayer(context)
    }

    override val playerViewFactory: TDSPlayerView.Factory = object : TDSPlayerView.Factory {
        // The container only gives the context; the view isn't added to it here.
        override fun inflate(container: ViewGroup): TDSPlayerView = ExoTDSPlayerView(container.context)
    }

    override val mediaSourceFactory: TDSMediaSource.Factory = object : TDSMediaSource.Factory {
        // No loading happens here; the player turns the URL into a media item in prepare.
        override fun create(context: Context, url: String): TDSMediaSource = UrlMediaSource(url)
    }

    private class UrlMediaSource(val url: String) : TDSMediaSource

    private class ExoTDSPlayer(context: Context) : TDSPlayer {
        val exoPlayer: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
        /**
         * Each caller listener maps to the ExoPlayer listener made for it, which its remove call
         * needs to find.
         */
        private val playerListeners = mutableMapOf<TDSPlayerEventListener, Player.Listener>()
        private val videoListeners = mutableMapOf<TDSPlayerVideoListener, Player.Listener>()

        override val currentPosition: Long get() = exoPlayer.currentPosition
        // ExoPlayer gives a negative duration while it is unknown.
        override val duration: Long get() = exoPlayer.duration.coerceAtLeast(0L)
        override val isLoading: Boolean get() = exoPlayer.isLoading
        override var volume: Float
            get() = exoPlayer.volume
            set(value) { exoPlayer.volume = value }
        override var playWhenReady: Boolean
            get() = exoPlayer.playWhenReady
            set(value) { exoPlayer.playWhenReady = value }

        override fun prepare(mediaSource: TDSMediaSource) {
            // Only sources from this component's factory can be prepared; any other TDSMediaSource
            // fails the cast.
            exoPlayer.setMediaItem(MediaItem.fromUri((mediaSource as UrlMediaSource).url))
            exoPlayer.prepare()
        }

        override fun seekTo(position: Long) = exoPlayer.seekTo(position)

        override fun release() = exoPlayer.release()

        /**
         * STATE_IDLE and any other value read as Idle.
         */
        private fun playbackState(state: Int) = when (state) {
            Player.STATE_BUFFERING -> TDSPlaybackState.Buffering
            Player.STATE_READY -> TDSPlaybackState.Ready
            Player.STATE_ENDED -> TDSPlaybackState.Ended
            else -> TDSPlaybackState.Idle
        }

        override fun addPlayerListener(listener: TDSPlayerEventListener) {
            val exoListener = object : Player.Listener {
                // Both callbacks report the pair of play-when-ready and state, and each reads the
                // value it wasn't given from the player.
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) =
                    listener.onPlayerStateChanged(playWhenReady, playbackState(exoPlayer.playbackState))

                override fun onPlaybackStateChanged(state: Int) =
                    listener.onPlayerStateChanged(exoPlayer.playWhenReady, playbackState(state))

                // Error types with no match here read as UNEXPECTED.
                override fun onPlayerError(error: ExoPlaybackException) = listener.onPlayerError(
                    when (error.type) {
                        ExoPlaybackException.TYPE_SOURCE -> TDSPlaybackExceptionType.SOURCE
                        ExoPlaybackException.TYPE_RENDERER -> TDSPlaybackExceptionType.RENDERER
                        ExoPlaybackException.TYPE_REMOTE -> TDSPlaybackExceptionType.REMOTE
                        else -> TDSPlaybackExceptionType.UNEXPECTED
                    }
                )
            }
            playerListeners[listener] = exoListener
            exoPlayer.addListener(exoListener)
        }

        override fun removePlayerListener(listener: TDSPlayerEventListener) {
            // A listener that was never added finds no entry, and nothing is removed.
            playerListeners.remove(listener)?.let { exoPlayer.removeListener(it) }
        }

        override fun addVideoListener(listener: TDSPlayerVideoListener) {
            val exoListener = object : Player.Listener {
                override fun onRenderedFirstFrame() = listener.onRenderedFirstFrame()
            }
            // Only the first rendered frame is passed on.
            videoListeners[listener] = exoListener
            exoPlayer.addListener(exoListener)
        }

        override fun removeVideoListener(listener: TDSPlayerVideoListener) {
            videoListeners.remove(listener)?.let { exoPlayer.removeListener(it) }
        }
    }

    /** ExoPlayer's view, with the close, mute and rotate buttons over its top edge. */
    private class ExoTDSPlayerView(context: Context) : TDSPlayerView(context) {
        private val playerView = PlayerView(context)

        override val closeButton = ImageView(context).apply { setImageResource(R.drawable.tds_vt_ic_close) }
        override val muteButton = ImageView(context).apply { setImageResource(R.drawable.tds_vt_ic_volume_mute) }
        override val rotateButton = ImageView(context).apply { setImageResource(R.drawable.tds_vt_ic_reload) }

        override var player: TDSPlayer? = null
            set(value) {
                field = value
                // The view plays only an ExoTDSPlayer; null or any other player leaves it with
                // none.
                playerView.player = (value as? ExoTDSPlayer)?.exoPlayer
            }

        override var enableController: Boolean
            get() = playerView.useController
            set(value) {
                // The buttons' row shows and hides along with the controller.
                playerView.useController = value
                (closeButton.parent as? ViewGroup)?.visibility = if (value) VISIBLE else GONE
            }

        override var playedColor: Int = Color.WHITE
            set(value) {
                field = value
                // The played colour reaches ExoPlayer's time bar if the player view has one;
                // otherwise it is only stored.
                playerView.findViewById<DefaultTimeBar>(com.google.android.exoplayer2.ui.R.id.exo_progress)
                    ?.setPlayedColor(value)
            }

        init {
            // The player view goes in first, so the button row added after it draws over the
            // video.
            addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            val buttons = LinearLayout(context).apply {
                listOf(closeButton, muteButton, rotateButton).forEach { addView(it) }
            }
            addView(buttons, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            // Starts with neither the controller nor the buttons shown.
            enableController = false
        }

        /**
         * Passes the screen's resume and pause on to the player view.
         */
        override fun onResume() = playerView.onResume()

        override fun onPause() = playerView.onPause()
    }
}
