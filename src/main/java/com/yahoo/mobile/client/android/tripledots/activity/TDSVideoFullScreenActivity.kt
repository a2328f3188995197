/*
 * Plays a single video full screen and reports how it was watched. createIntent puts the URL, the
 * optional channel and message ids, a TDSVideoState and a TDSPlayerStyle into extras, and onCreate
 * reads them back, builds the player view, wires the mute button and applies the played-progress
 * color. Playback is created by playVideo and torn down by releasePlayer, which run from
 * onStart/onStop above Android M and from onResume/onPause on M and below. releasePlayer first
 * copies the position and mute state into videoState, so the next playVideo and
 * onSaveInstanceState continue from there. A player listener turns state transitions into tracking
 * events, and the position and duration are reported when playback ends and whenever the player is
 * released.
 */
package com.yahoo.mobile.client.android.tripledots.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ActivityLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSMediaSource
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlaybackExceptionType
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlaybackState
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayer
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerEventListener
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerStyle
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerVideoListener
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerView
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoComponent
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoState
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.VideoTrackerInfo
import com.yahoo.mobile.client.android.tripledots.tracking.VideoTrackerManager
import kotlin.math.max

internal class TDSVideoFullScreenActivity : AppCompatActivity() {

    /**
     * Taken from playerView's buttons in initialPlayerView and re-read on each call, so they stay
     * null until then or when the view supplies no such button.
     */
    private var closeIv: ImageView? = null
    private var volumeMutedView: ImageView? = null
    private var rotateIv: ImageView? = null

    /**
     * Set once in onCreate, to an empty string if the extra is missing; the state listener and
     * releasePlayer read it, so neither may run before onCreate.
     */
    private lateinit var videoUrl: String

    private var playerStyle: TDSPlayerStyle? = null

    /**
     * Holds start time, mute and autoplay between a releasePlayer and the next playVideo, and
     * across recreation through onSaveInstanceState.
     */
    private lateinit var videoState: TDSVideoState

    private var playerView: TDSPlayerView? = null

    private var mediaSource: TDSMediaSource? = null
    private var player: TDSPlayer? = null

    private var channelId: String? = null
    private var messageId: String? = null
    /**
     * Looked up with findViewById on first access, so it must not be read before setContentView in
     * onCreate.
     */
    private val playerContainer: FrameLayout by ViewFinder(ActivityLifecycleViewReferenceFactory(this)) {
        findViewById(R.id.tds_full_screen_player_container)
    }

    /**
     * Resolved when the activity object is built, so TDSEnvironment must have a videoComponent
     * before launch or construction throws IllegalStateException.
     */
    private val videoComponent: TDSVideoComponent = TDSEnvironment.config.videoComponent
        ?: throw IllegalStateException("Did you forget setup the videoComponent in TDSEnvironment?")

    private val tracker = ChannelTracker(lifecycle)

    /**
     * Previous callback values, kept so onPlayerStateChanged can detect transitions. Starting at
     * Idle and true means a first callback with playWhenReady true logs no play event.
     */
    private var currentPlayBackState: TDSPlaybackState = TDSPlaybackState.Idle
    private var currentPlayBackWhenReady: Boolean = true

    private val videoEventListener: TDSPlayerEventListener = object : TDSPlayerEventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: TDSPlaybackState) {
            // Only a change of playWhenReady is logged: false then true logs play, true then false
            // logs pause.
            if (currentPlayBackWhenReady != playWhenReady) {
                if (playWhenReady) {
                    tracker.logVideoEvent(TrackLinkName.VideoFullScreenPlay.i13nValue)
                } else {
                    tracker.logVideoEvent(TrackLinkName.VideoFullScreenPause.i13nValue)
                }
            }
            // A replay is a start request that arrives while the last known state is Ended.
            if (currentPlayBackState == TDSPlaybackState.Ended && playWhenReady) {
                tracker.logVideoEvent(TrackLinkName.VideoFullScreenReplay.i13nValue)
            }
            // Buffering while playing after the player has left Idle is logged as a progress drag.
            // For example, Ready then Buffering with playWhenReady true logs it, while the first
            // Idle then Buffering does not.
            if (currentPlayBackState != TDSPlaybackState.Idle && playWhenReady && playbackState == TDSPlaybackState.Buffering) {
                tracker.logVideoEvent(TrackLinkName.VideoFullScreenDragProgess.i13nValue)
            }
            if (playbackState == TDSPlaybackState.Ended) {
                logVideoViewEvent(channelId, messageId, videoUrl, player?.currentPosition, player?.duration)
            }
            // Updated after all checks so the next callback compares against this one.
            currentPlayBackWhenReady = playWhenReady
            currentPlayBackState = playbackState
        }

        override fun onPlayerError(error: TDSPlaybackExceptionType) {
            // do nothing
        }
    }

    private val videoListener = object : TDSPlayerVideoListener {
        override fun onRenderedFirstFrame() {
            // The system bars are hidden once video is actually on screen.
            hideSystemUi()
        }
    }

    private fun hideSystemUi() {
        // Immersive sticky keeps the bars hidden and lets a swipe show them only briefly.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * The player and the view are each created only when null. Because releasePlayer nulls the
     * player but not the view, each playVideo makes a new player while the inflated view is
     * reused. Button listeners are set again on every call.
     */
    private fun initialPlayerView() {
        if (player == null) {
            player = videoComponent.playerFactory.createPlayer(this)
        }

        if (playerView == null) {
            playerView = videoComponent.playerViewFactory.inflate(playerContainer)
            playerView?.enableController = true
            playerContainer.addView(playerView)
        }

        closeIv = playerView?.closeButton
        volumeMutedView = playerView?.muteButton
        rotateIv = playerView?.rotateButton

        closeIv?.setOnClickListener {
            finish()
        }
        rotateIv?.setOnClickListener {
            // Toggles from the current orientation and sets a fixed requestedOrientation, so the
            // screen stays in the chosen orientation afterwards.
            requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    // report the playback position and duration of the video
    private fun logVideoViewEvent(channelId: String?, messageId: String?, videoUrl: String?, currentPosition: Long?, duration: Long?) {
        // Nothing is reported if any value is null or either id or the URL is empty, for example
        // when the activity was started without a channel id.
        if (
            channelId.isNullOrEmpty() ||
            messageId.isNullOrEmpty() ||
            videoUrl.isNullOrEmpty() ||
            currentPosition == null ||
            duration == null
        ) {
            return
        }

        val data = VideoTrackerInfo(
            messageId,
            videoUrl,
            currentPosition,
            duration,
        )
        TDSLog.d(TAG, "event content: $data")
        // If no tracker is registered for the channel, the event is dropped.
        VideoTrackerManager.getTrackerOrNull(channelId)?.logVideoEvent(data)
    }

    /**
     * Applies videoState to a player from initialPlayerView: volume and icon, autoplay, and a seek
     * when startTime is above 0, all before prepare loads the media.
     */
    private fun playVideo() {
        initialPlayerView()
        player?.let {
            it.addPlayerListener(videoEventListener)
            it.addVideoListener(videoListener)

            if (videoState.isMuted) {
                it.volume = 0f
                volumeMutedView?.setImageResource(R.drawable.tds_vt_ic_volume_mute)
            } else {
                it.volume = 1f
                volumeMutedView?.setImageResource(R.drawable.tds_vt_ic_volume_unmute)
            }

            it.playWhenReady = videoState.isAutoPlay

            val position = videoState.startTime
            if (position > 0) {
                it.seekTo(position)
            }

            // prepare player
            it.prepare(videoComponent.mediaSourceFactory.create(this, videoUrl))
            it.playWhenReady = videoState.isAutoPlay

            // Attaching the player last means the view shows it only after it is configured and
            // prepared.
            playerView?.player = it
        }
    }

    /**
     * saveVideoState must run before the player is nulled because it reads position and volume
     * from it. When the player is already null, the method does nothing.
     */
    private fun releasePlayer() {
        saveVideoState()

        player?.let {
            // Every release reports the position reached, so stopping playback or leaving the
            // activity also yields a view event, not only reaching the end.
            logVideoViewEvent(channelId, messageId, videoUrl, it.currentPosition, it.duration)
            it.removePlayerListener(videoEventListener)
            it.removeVideoListener(videoListener)
            it.release()
            mediaSource = null
            player = null
        }
    }

    private fun saveVideoState() {
        player?.let {
            // Negative positions are clamped to 0, so a player with no position yet restarts from
            // the beginning.
            videoState.startTime = (max(it.currentPosition, 0L))
            // Playback restored from this state always autoplays, whatever the caller first asked
            // for.
            videoState.isAutoPlay = true
            videoState.isMuted = it.volume == 0f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tds_activity_video_player)

        videoUrl = intent?.getStringExtra(INTENT_URL) ?: ""

        playerStyle = intent?.getParcelableExtra(INTENT_PLAYER_STYLE)

        // A saved instance state wins over the intent extra, so recreation resumes from the last
        // saved position. If both are missing, a default TDSVideoState is used.
        videoState = when {
            savedInstanceState != null -> {
                savedInstanceState.getParcelable(INTENT_PLAYER_STATUS)
            }

            else -> {
                intent?.getParcelableExtra(INTENT_PLAYER_STATUS)
            }
        } ?: TDSVideoState()

        channelId = intent?.getStringExtra(INTENT_ARG_CHANNEL_ID)
        messageId = intent?.getStringExtra(INTENT_ARG_MESSAGE_ID)

        initialPlayerView()
        updateVideoOption()
        updatePlayerStyle()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The current player is released and its position reported before the new intent replaces
        // the one returned by getIntent.
        releasePlayer()
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // On M and below, playback is tied to resume/pause. Above M, onStart and onStop handle it
        // instead, so each version creates and releases the player exactly once per cycle.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            playerView?.onPause()
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            playVideo()
            playerView?.onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores whatever the last saveVideoState copied, which onCreate reads back after
        // recreation.
        outState.putParcelable(INTENT_PLAYER_STATUS, videoState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            playVideo()
            playerView?.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            playerView?.onPause()
            releasePlayer()
        }
    }

    private fun updatePlayerStyle() {
        // A color of 0 counts as unset and leaves the view's default played color.
        val progressPlayedColor = playerStyle?.progressPlayedColor ?: 0

        if (progressPlayedColor != 0) {
            playerView?.playedColor = progressPlayedColor.color()
        }
    }

    private fun updateVideoOption() {
        // Only a volume of exactly 1f counts as unmuted. Any other value is set to 1f, and only
        // the unmute direction is tracked.
        volumeMutedView?.setOnClickListener {
            player?.let {
                if (it.volume == 1f) {
                    it.volume = 0f
                    volumeMutedView?.setImageResource(R.drawable.tds_vt_ic_volume_mute)
                } else {
                    it.volume = 1f
                    volumeMutedView?.setImageResource(R.drawable.tds_vt_ic_volume_unmute)

                    tracker.logVideoEvent(TrackLinkName.VideoFullScreenUnMute.i13nValue)
                }
            }
        }
    }

    companion object {
        private const val TAG = "TDSVideoFullScreenActivity"
        private const val INTENT_URL = "video_url"
        private const val INTENT_PLAYER_STATUS = "video_status"
        private const val INTENT_PLAYER_STYLE = "player_style"
        private const val INTENT_ARG_CHANNEL_ID = "arg_channel_id"
        private const val INTENT_ARG_MESSAGE_ID = "arg_message_id"

        /**
         * Null ids, state or style produce null extras, and onCreate then falls back to no
         * tracking, a default state and the default style.
         */
        fun createIntent(
            context: Context,
            videoUrl: String,
            channelId: String? = null,
            messageId: String? = null,
            videoState: TDSVideoState? = null,
            playerStyle: TDSPlayerStyle? = null
        ): Intent {
            return Intent(context, TDSVideoFullScreenActivity::class.java)
                .putExtra(INTENT_URL, videoUrl)
                .putExtra(INTENT_PLAYER_STATUS, videoState)
                .putExtra(INTENT_PLAYER_STYLE, playerStyle)
                .putExtra(INTENT_ARG_CHANNEL_ID, channelId)
                .putExtra(INTENT_ARG_MESSAGE_ID, messageId)
        }
    }
}
