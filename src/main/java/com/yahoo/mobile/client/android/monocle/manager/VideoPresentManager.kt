/*
 * Moves one shared video player between the video view holders of a RecyclerView so that at most
 * one of them plays at a time. Holders register on attach and unregister on detach, and autoplay
 * picks a registered holder that is visible in a GridLayoutManager. The chosen holder's view gets
 * the player and a freshly prepared media source. Lifecycle callbacks create and release the
 * player, while player events go to the focused holder, which is unbound on error or end. setup
 * must run first, because without a recyclerView playNextVideo does nothing.
 */
package com.yahoo.mobile.client.android.monocle.manager

import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.tracking.VideoTracker
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayer
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayerEventListener
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayerVideoListener
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoComponent
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoPresentListener
import com.yahoo.mobile.client.android.monocle.video.MNCPlaybackExceptionType
import com.yahoo.mobile.client.android.monocle.video.MNCPlaybackState

class VideoPresentManager(
        private val context: Context,
        private val videoComponent: IMNCVideoComponent,
        private val videoPresentListener: IMNCVideoPresentListener,
        private val tracker: VideoTracker
) {

    /**
     * The holder now bound to the player. It is set only by playVideoByHolder, cleared by
     * detachPlayer, and null while nothing is bound.
     */
    private var focusViewHolder: VideoDdViewHolder? = null

    private var player: IMNCPlayer? = null
    private var recyclerView: RecyclerView? = null

    private val videoViewHolders = mutableListOf<VideoDdViewHolder>()

    /**
     * Stops playback and unbinds the focused view but keeps the player, so it can be rebound to
     * another holder without being created again.
     */
    private fun detachPlayer() {
        focusViewHolder?.let { tracker.onExitScreen(it) }
        player?.setPlayWhenReady(false)
        focusViewHolder?.apply {
            playerViewOrNull?.player = null
            this.notifyDetachedFromWindow()
        }
        focusViewHolder = null
    }

    /**
     * Reuses the existing instance. A new player starts muted with both listeners attached and is
     * stored at once, so repeated start/resume calls create no second player.
     */
    private fun getOrCreatePlayer(): IMNCPlayer {
        return player ?: videoComponent.getPlayerFactory().createPlayer(context).apply {
            setVolume(0f)
            addPlayerListener(playerEventListener)
            addVideoListener(videoListener)
            player = this
        }
    }

    // Up to API 23 the player lives between resume and pause, on later versions between start and stop
    private val onLifecycleEvent = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                detachPlayer()
                releasePlayer()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                detachPlayer()
                releasePlayer()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                getOrCreatePlayer()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                getOrCreatePlayer()
            }

            // Autoplay is checked on every resume at any API level, once the player exists.
            if (videoPresentListener.shouldAutoPlayVideo()) {
                playNextVideo()
            }
        }
    }

    private val playerEventListener = object : IMNCPlayerEventListener {
        override fun onPlayerError(error: MNCPlaybackExceptionType) {
            focusViewHolder?.notifyPlayerError(error)
            detachPlayer()
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: MNCPlaybackState) {
            focusViewHolder?.notifyPlaybackState(playbackState)
            // After the end, focusViewHolder becomes null, so a later playNextVideo may choose
            // this same holder again.
            if (playbackState == MNCPlaybackState.Ended) {
                detachPlayer()
            }
        }
    }

    private val videoListener = object : IMNCPlayerVideoListener {
        override fun onRenderedFirstFrame() {
            focusViewHolder?.notifyRenderVideoFirstFrame()
        }
    }

    /**
     * Picks the first registered holder, in attach order, whose adapter position is visible. For
     * example, with positions 3..8 visible and holders at 10, 5 and 7, it picks 5. It does nothing
     * for other layout managers or when that holder already has focus.
     */
    private fun playNextVideo() {
        recyclerView?.layoutManager?.let { layoutManager ->
            if (layoutManager is GridLayoutManager) {
                val first: Int = layoutManager.findFirstVisibleItemPosition()
                val last: Int = layoutManager.findLastVisibleItemPosition()

                val nextviewholder = videoViewHolders.firstOrNull {
                    it.adapterPosition in first..last
                }
                if (nextviewholder != null && nextviewholder != focusViewHolder) {
                    playVideoByHolder(nextviewholder)
                }
            }
        }
    }

    private fun releasePlayer() {
        player?.run {
            release()
            player = null
        }
    }

    /**
     * Does nothing when no player exists or the next holder has no URL. The old view loses the
     * player only if it differs from the new one, so a reused view keeps it.
     */
    private fun switchFocusViewHolder(focusViewHolder: VideoDdViewHolder?, nextViewHolder: VideoDdViewHolder) {
        player?.run {
            val url = nextViewHolder.videoUrlOrNull
            if (url != null) {
                val dest = nextViewHolder.getOrInflatePlayerView(videoComponent)
                dest.player = this
                focusViewHolder?.playerViewOrNull?.apply {
                    if (dest != this) {
                        player = null
                    }
                }

                // Preparing a new source replaces whatever the player was playing, and
                // setPlayWhenReady then starts it.
                val mediaSource = videoComponent.getMediaSourceFactory().create(context, url, MonocleApiClient.getDefaultUserAgent(), false)
                this.prepare(mediaSource)
                this.setPlayWhenReady(true)
            }
        }
    }

    /**
     * The assignment stores the player already, and getOrCreatePlayer returns it again.
     */
    fun setup(lifecycle: Lifecycle, recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        player = getOrCreatePlayer()

        lifecycle.addObserver(onLifecycleEvent)
    }

    fun onAttachVideoViewHolder(holder: VideoDdViewHolder) {
        videoViewHolders.add(holder)
        val autoPlay = videoPresentListener.shouldAutoPlayVideo()
        if (autoPlay) {
            // Posting defers the choice until after layout, so the visible range can include this
            // new holder.
            holder.itemView.post {
                playNextVideo()
            }
        }
        tracker.onEnterScreen(holder, autoPlay)
    }

    fun onDetachVideoViewHolder(holder: VideoDdViewHolder) {
        if (holder == focusViewHolder) {
            detachPlayer()
        }
        videoViewHolders.remove(holder)
    }

    fun playVideoByHolder(nextViewHolder: VideoDdViewHolder) {
        if (videoViewHolders.contains(nextViewHolder)) {
            // This runs before focusViewHolder is reassigned, because it needs the old holder to
            // unbind its view.
            switchFocusViewHolder(focusViewHolder, nextViewHolder)
            focusViewHolder = nextViewHolder
        }
    }

    /**
     * Only the focused holder can be paused, and pausing fully unbinds it rather than pausing in
     * place.
     */
    fun pauseVideoByHolder(holder: VideoDdViewHolder) {
        if (focusViewHolder != holder) {
            return
        }
        detachPlayer()
    }
}
