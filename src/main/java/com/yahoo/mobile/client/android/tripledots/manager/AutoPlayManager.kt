/*
 * Plays inline videos in a chat message list using one shared player, which moves between rows
 * through item-change payloads sent to the adapter. When a scroll settles, the bottom-most fully
 * visible sent video row starts playing. Pausing, finishing, failing and rebinding all go through
 * a map of per-message status and progress, keyed by message id, so each row can be restored and
 * resumed. Player events drive row updates and a loading LiveData. A lifecycle observer releases
 * the player when the screen leaves the foreground and creates it again when the screen returns.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.activity.TDSVideoFullScreenActivity
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.payload.AttachVideoPlayerPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.DetachVideoPlayerPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoMutePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnErrorPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnFinishedPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnPausePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnPreparePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnResumePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoUnMutePayload
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSMediaSource
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlaybackExceptionType
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlaybackState
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayer
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerEventListener
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerStyle
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoComponent
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoState
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.VideoTracker
import com.yahoo.mobile.client.android.tripledots.tracking.VideoTrackerInfo
import com.yahoo.mobile.client.android.tripledots.tracking.VideoTrackerManager
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * Auto play manager.
 *
 * This manager will help to play video in [RecyclerView]
 *
 */
internal class AutoPlayManager(
    private val context: Context,
    lifecycle: Lifecycle,
    private val videoComponent: TDSVideoComponent,
    recyclerView: RecyclerView,
    private val adapter: MessageBubbleListAdapter,
    private val shouldAutoPlay: () -> Boolean,
) {

    /**
     * TAG is also the name the loading LiveData is registered under as a busy resource in
     * functional tests.
     */
    companion object {
        private const val TAG = "AutoPlayManager"
    }

    /**
     * The single player shared by every row; it is null after releasePlayer until
     * getOrCreatePlayer builds a new one.
     */
    private var player: TDSPlayer? = null
    /**
     * The cast runs at construction, so a RecyclerView with any other layout manager throws
     * ClassCastException here.
     */
    private val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    private var videoTracker: VideoTracker? = null
    /**
     * The adapter position the player is attached to, or NO_POSITION when nothing plays. Pause and
     * play steps read the old value before it is reassigned.
     */
    private var playingVideoPosition: Int = RecyclerView.NO_POSITION
    /**
     * Keyed by message id rather than position, so a saved status and progress stay with the
     * message when rows shift.
     */
    private val videoProgressMap = mutableMapOf<String, VideoState>()
    private val tracker = ChannelTracker(lifecycle)
    /**
     * Set only by notifyChannelTypeUpdated for broadcast channels and passed to the full-screen
     * intent, so it is null otherwise.
     */
    private var channelId: String? = null
    /**
     * Resolved once from the theme and reused as the progress color of the full-screen player.
     */
    private val actionColorResId = context.getStyledAttrs().getColorRes(R.attr.tdsActionColor)

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Acting only when scrolling settles avoids starting and stopping players for every
            // intermediate frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                playVideoAtLast()
            }
        }
    }

    private val onLifecycleEvent = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            // Above API level M the player lives between start and stop; on M and below it lives
            // between resume and pause, handled by the two callbacks further down. Pausing comes
            // before releasing so progress is saved while the player still exists.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                pausePlayingVideo()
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
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                pausePlayingVideo()
                releasePlayer()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Flushes pending video tracking events before the tracker is dropped, and clears the
            // loading flag so a functional-test busy resource is not left set.
            videoTracker?.fireAllEvents()
            videoTracker = null
            _isVideoLoading.value = false
        }
    }

    private val playerEventListener = object : TDSPlayerEventListener {
        // Marks the row as failed and detaches the player, then forgets the position so the next
        // scroll can pick a video again.
        override fun onPlayerError(error: TDSPlaybackExceptionType) {
            notifyVideoErrorAt(playingVideoPosition)
            playingVideoPosition = RecyclerView.NO_POSITION
            _isVideoLoading.value = false
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: TDSPlaybackState) {
            when (playbackState) {
                // Playback has started, so the attached row switches to its playing view.
                TDSPlaybackState.Ready -> {
                    resumePlayerViewAt(playingVideoPosition)
                    _isVideoLoading.value = false
                }
                TDSPlaybackState.Ended -> {
                    // Runs before the position is reset, because the impression log below returns
                    // early on NO_POSITION and reads the player's final position and duration.
                    notifyVideoFinishedAt(playingVideoPosition)

                    // log video finished event
                    player?.let { player ->
                        logVideoImpression(player, playingVideoPosition)
                    }

                    // reset video position
                    playingVideoPosition = RecyclerView.NO_POSITION
                    _isVideoLoading.value = false
                }
                TDSPlaybackState.Buffering -> {
                    // This is the only state that sets loading to true, and that is what the busy
                    // resource watches in functional tests.
                    _isVideoLoading.value = true
                }
                TDSPlaybackState.Idle -> {
                    _isVideoLoading.value = false
                }
            }
        }
    }

    /**
     * [LiveData] of video is loading, set `true` while TDSPlayer is in [TDSPlaybackState.Buffering] state
     */
    private val _isVideoLoading = MutableLiveData<Boolean>()

    /**
     * The listeners registered here reach _isVideoLoading, which is declared above this block and
     * so is initialized before the block runs.
     */
    init {
        recyclerView.addOnScrollListener(onScrollListener)
        lifecycle.addObserver(onLifecycleEvent)
        // In functional tests the registered resource counts as busy while _isVideoLoading is
        // true.
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_isVideoLoading")
                    .busyOn(_isVideoLoading, true)
            }
        }
    }

    /* ======== shared methods ======== */

    private fun getOrCreatePlayer(): TDSPlayer {
        // Creates the player lazily; play calls and lifecycle starts both go through here.
        return player ?: createPlayer()
    }

    private fun createPlayer(): TDSPlayer {
        TDSLog.i(TAG, "createPlayer()")
        // Every new player starts muted and reports to the shared event listener.
        val newPlayer = videoComponent.playerFactory.createPlayer(context)
        newPlayer.volume = 0F
        newPlayer.addPlayerListener(playerEventListener)
        player = newPlayer
        return newPlayer
    }

    private fun releasePlayer() {
        TDSLog.i(TAG, "releasePlayer()")
        // Clearing the field after release makes the next getOrCreatePlayer build a fresh
        // instance.
        player?.let {
            it.release()
            player = null
        }
    }

    /**
     * Walks backwards from the last position to the first and returns the first row that is a sent
     * video. Example: first=3 and last=6, where 6 is text and 5 is a sent video, returns 5. It
     * returns NO_POSITION when no row matches or when last is less than first.
     */
    private fun getNextPlayingPosition(firstItemPosition: Int, lastItemPosition: Int): Int {
        var position = lastItemPosition
        if (position >= firstItemPosition) {
            // go backwards to find the first video can be played
            while (true) {
                val messageBubble = adapter.getItemAtOrNull(position)
                if (messageBubble != null && messageBubble.sendingStatus == MessageBubble.SendingStatus.SENT) {
                    val content = messageBubble.message?.content
                    if (content is TDSMessageContentVideo) {
                        break
                    }
                }
                if (position == firstItemPosition) {
                    position = RecyclerView.NO_POSITION
                    break
                }
                position--
            }
            return position
        } else {
            return RecyclerView.NO_POSITION
        }
    }

    /**
     * Uses the first resized video's url. It returns null for non-video content or when that url
     * is missing, and callers then skip playback.
     */
    private fun createMediaSource(messageBubble: MessageBubble): TDSMediaSource? {
        val content = messageBubble.message?.content
        if (content is TDSMessageContentVideo) {
            val url = content.resizeVideos?.getOrNull(0)?.url
            if (url != null) {
                return videoComponent.mediaSourceFactory.create(context, url)
            }
        }
        return null
    }

    private fun notifyPlayerMute(position: Int) {
        adapter.notifyItemChanged(position, NotifyVideoMutePayload())
    }

    private fun notifyPlayerUnMute(position: Int) {
        adapter.notifyItemChanged(position, NotifyVideoUnMutePayload())
    }

    private fun notifyPlayerError(position: Int) {
        adapter.notifyItemChanged(position, NotifyVideoOnErrorPayload())
    }

    private fun notifyPlayerViewFinished(position: Int) {
        adapter.notifyItemChanged(position, NotifyVideoOnFinishedPayload())
    }

    /**
     * Replaces the whole stored state. It does nothing for NO_POSITION or when the row has no
     * message id.
     */
    private fun updateVideoStateAt(position: Int, videoState: VideoState) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val messageBubble = adapter.getItemAtOrNull(position)
        messageBubble?.message?.messageId?.let { messageId ->
            videoProgressMap[messageId] = videoState
        }
    }

    /**
     * The full-screen player starts from the saved progress, or from 0 when none is stored, and
     * inherits the mute state from the inline volume. Nothing is launched while the player is
     * null.
     */
    private fun launchFullScreenVideoPlayer(message: TDSMessage) {
        message.messageId?.let { messageId ->
            val content = message.content as TDSMessageContentVideo
            content.resizeVideos?.getOrNull(0)?.url?.let { url ->

                val startTimeMillis = videoProgressMap[messageId]?.progress ?: 0L
                val player = player
                if (player != null) {
                    val videoState = TDSVideoState(
                        startTimeMillis,
                        isAutoPlay = true,
                        isMuted = player.volume == 0F
                    )
                    val playerStyle = TDSPlayerStyle.Builder()
                        .setProgressPlayedColor(actionColorResId)
                        .build()
                    val intent = TDSVideoFullScreenActivity.createIntent(
                        ContextRegistry.applicationContext,
                        url,
                        channelId,
                        messageId,
                        videoState,
                        playerStyle
                    )

                    // The intent is built from the application context but started from the
                    // constructor's context.
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Logs only when a tracker exists, which notifyChannelTypeUpdated provides for broadcast
     * channels. It uses the content's src url and reads the player's position and duration at call
     * time.
     */
    private fun logVideoImpression(player: TDSPlayer, position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val videoTracker = videoTracker
        if (videoTracker != null) {
            val messageBubble = adapter.getItemAtOrNull(position)
            val messageId = messageBubble?.message?.messageId
            if (messageId != null) {
                val videoTrackerInfo = (messageBubble.message?.content as? TDSMessageContentVideo)?.let { content ->
                    content.src?.url?.let { url ->
                        VideoTrackerInfo(messageId, url, player.currentPosition, player.duration)
                    }
                }
                videoTrackerInfo?.let {
                    TDSLog.i(TAG, "VideoTrackerInfo: $it")
                    videoTracker.logVideoEvent(it)
                }
            }
        }
    }

    /* ======== video player interaction in RecyclerView ======== */

    private fun preparePlayerViewAt(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        TDSLog.i(TAG, "preparePlayerViewAt($position)")
        adapter.notifyItemChanged(position, NotifyVideoOnPreparePayload())
    }

    private fun resumePlayerViewAt(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        TDSLog.i(TAG, "resumePlayerViewAt($position)")
        adapter.notifyItemChanged(position, NotifyVideoOnResumePayload())
    }

    /**
     * Only notifies when the position is the current playing one. Callers must therefore pause
     * before playingVideoPosition is cleared.
     */
    private fun pausePlayerViewAt(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        if (position == playingVideoPosition) {
            TDSLog.i(TAG, "pausePlayerViewAt($position)")
            adapter.notifyItemChanged(position, NotifyVideoOnPausePayload())
        }
    }

    /**
     * The payload carries the player instance itself. Nothing is sent while the player is null.
     */
    private fun attachVideoPlayerAt(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        player?.let { player ->
            TDSLog.i(TAG, "attachVideoPlayerAt($position)")
            adapter.notifyItemChanged(position, AttachVideoPlayerPayload(player))
        }
    }

    private fun detachVideoPlayerAt(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        TDSLog.i(TAG, "detachVideoPlayerAt($position)")
        adapter.notifyItemChanged(position, DetachVideoPlayerPayload())
    }

    /* ======== public methods ======== */

    /**
     * Represents the current video state
     */
    internal enum class Status {
        Paused,
        Playing,
        Finished,
        Error,
    }

    /**
     * Class to store video state and progress
     *
     * @property status previous status to decide the play action
     * @property progress previous progress for resuming the player
     */
    private class VideoState(
        var status: Status = Status.Paused,
        var progress: Long = 0,
    )

    /**
     * Return `true` if the given position is playing video.
     *
     * @param position for checking
     */
    fun isPlayingVideoAt(position: Int): Boolean {
        /**
         * Also returns true for NO_POSITION when nothing is playing.
         */
        return position == playingVideoPosition
    }

    /**
     * Open the video with full screen
     *
     * @param message [TDSMessage] contains TDSMessageContentVideo
     */
    fun openVideo(message: TDSMessage) {
        TDSLog.i(TAG, "openVideo(${message.messageId})")
        launchFullScreenVideoPlayer(message)
    }

    /**
     * Open the video at give position with full screen
     *
     * @param position for the player
     */
    fun openVideoAt(position: Int) {
        TDSLog.i(TAG, "openVideoAt($position)")
        player?.let {
            // Taps are ignored while no player exists or while the player is loading.
            if (position == RecyclerView.NO_POSITION || it.isLoading) {
                return
            }
            val messageBubble = adapter.getItemAtOrNull(position)
            val message = messageBubble?.message
            if (message != null) {
                // Pausing first stores the current progress in videoProgressMap, which
                // launchFullScreenVideoPlayer then reads as its start time.
                pausePlayingVideo()
                tracker.logVideoEvent(TrackLinkName.VideoInlineFullScreen.i13nValue)
                launchFullScreenVideoPlayer(message)
            }
        }
    }

    /**
     * Toggle mute/unmute the video
     *
     * @param position for the player
     */
    fun muteVideoAt(position: Int) {
        // Toggles between volume 0 and 1, updating the row first. Only unmuting is tracked, and
        // the next playVideoAt mutes again.
        player?.let { player ->
            if (player.volume == 0F) {
                notifyPlayerUnMute(position)
                player.volume = 1F
                tracker.logVideoEvent(TrackLinkName.VideoInlineUnmute.i13nValue)
            } else {
                notifyPlayerMute(position)
                player.volume = 0F
            }
        }
    }

    /**
     * Pause current playing video
     */
    fun pausePlayingVideo() {
        // pauseVideoAt runs while playingVideoPosition still holds this position, so the row's
        // pause payload is sent before the position is cleared.
        val position = playingVideoPosition
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        TDSLog.i(TAG, "pausePlayingVideo($position)")
        pauseVideoAt(position)
        playingVideoPosition = RecyclerView.NO_POSITION
    }

    private fun pauseVideoAt(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        player?.let {
            TDSLog.i(TAG, "pauseVideoAt($position)")
            logVideoImpression(it, position)
            // The saved position is what playVideoAt later passes to seekTo when the video
            // resumes.
            updateVideoStateAt(position, VideoState(Status.Paused, it.currentPosition))
            it.playWhenReady = false
            pausePlayerViewAt(position)
            detachVideoPlayerAt(position)
        }
    }

    /**
     * Notify video finished at given position
     */
    private fun notifyVideoFinishedAt(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        player?.let {
            TDSLog.i(TAG, "notifyVideoFinishedAt($position)")
            // Status.Finished keeps the default progress of 0, so a later replay seeks to the
            // start.
            updateVideoStateAt(position, VideoState(Status.Finished))
            it.playWhenReady = false
            notifyPlayerViewFinished(position)
            detachVideoPlayerAt(position)
        }
    }

    /**
     * Unlike the other helpers there is no NO_POSITION check here, but the state update and detach
     * steps each skip NO_POSITION.
     */
    private fun notifyVideoErrorAt(position: Int) {
        player?.let {
            TDSLog.i(TAG, "notifyVideoErrorAt($position)")
            updateVideoStateAt(position, VideoState(Status.Error))
            it.playWhenReady = false
            detachVideoPlayerAt(position)
            notifyPlayerError(position)
        }
    }

    /**
     * Play video at give position
     *
     * This will automatically detect if the video is playing
     *
     * @param position for the player
     * @param isAutoPlay for indicating this is to auto play
     */
    fun playVideoAt(position: Int, isAutoPlay: Boolean = true) {
        // Steps in order: look up the saved state, pause the previous row, prepare the shared
        // player and seek, attach it to this row, then record the row as playing.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        TDSLog.i(TAG, "playVideoAt($position)")

        val lastPlayingPosition = playingVideoPosition

        val messageBubble = adapter.getItemAtOrNull(position)
        messageBubble?.let {
            // get media source
            val mediaSource = createMediaSource(it)
            if (mediaSource == null) {
                return
            }

            // get last video state, it will work if the video is seekable
            val message = messageBubble.message
            val messageId = message?.messageId ?: return
            val videoState = videoProgressMap[messageId]
                ?: VideoState(Status.Paused)

            // This returns only when the same row is already recorded as Playing. A paused,
            // finished or failed row at the same position is restarted.
            if (position == lastPlayingPosition && videoState.status == Status.Playing) {
                // have the same video, no need to update data source
                return
            }

            // pause last playing video before start to play
            pauseVideoAt(lastPlayingPosition)

            // start to play the video
            getOrCreatePlayer().also {
                // Each new play starts muted and resumes from the saved progress; progress is 0
                // for new or finished videos.
                it.volume = 0F
                it.prepare(mediaSource)
                it.seekTo(videoState.progress)
                it.playWhenReady = true
            }

            attachVideoPlayerAt(position)
            preparePlayerViewAt(position)
            // The stored progress is reset to 0 while playing. The real position is captured again
            // by pauseVideoAt.
            updateVideoStateAt(position, VideoState(Status.Playing))

            // Only user-started plays are tracked, as Play after a pause or Replay after a finish.
            // The status checked is the one from before this call.
            if (!isAutoPlay) {
                when (videoState.status) {
                    Status.Paused ->
                        tracker.logVideoEvent(TrackLinkName.VideoInlinePlay.i13nValue)
                    Status.Finished ->
                        tracker.logVideoEvent(TrackLinkName.VideoInlineReplay.i13nValue)
                    else -> {
                        // ignore other Status
                    }
                }
            }
            // Assigned last, because pauseVideoAt above needed the previous value.
            playingVideoPosition = position
        }
    }

    /**
     * Auto detect the first video in visible list.
     *
     * This function will assume the [RecyclerView] play from last to first, and the most bottom
     * is the last position and the top is the first position
     */
    fun playVideoAtLast() {
        // shouldAutoPlay is evaluated again on each call, so its answer can change between
        // scrolls.
        TDSLog.i(TAG, "playLastVideo(): shouldAutoPlay()=${shouldAutoPlay()}")

        if (!shouldAutoPlay()) {
            TDSLog.i(TAG, "shouldAutoPlay() is false: never auto play, skip!")
            return
        }

        // Only completely visible rows count, so a partly scrolled-off video is never auto played.
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        if (lastCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) {
            TDSLog.i(TAG, "playLastVideo(): can't find lastCompletelyVisibleItemPosition")
            return
        }
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (firstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) {
            TDSLog.i(TAG, "playLastVideo(): can't find firstCompletelyVisibleItemPosition")
            return
        }

        val nextPlayingPosition = getNextPlayingPosition(
            firstCompletelyVisibleItemPosition,
            lastCompletelyVisibleItemPosition
        )
        // If the chosen row is already playing, nothing happens. If no video is visible, the
        // current one is paused.
        if (nextPlayingPosition != RecyclerView.NO_POSITION && nextPlayingPosition != playingVideoPosition) {
            playVideoAt(nextPlayingPosition)
        } else if (nextPlayingPosition == RecyclerView.NO_POSITION) {
            pausePlayingVideo()
        }
    }

    /**
     * Video state can be changed when RecyclerView's adapter doing [notifyDataSetChanged] function,
     * call this method in `RecyclerView.ViewHolder.onBind` to update the
     * view.
     *
     * @param position of the player
     */
    fun syncVideoStateAt(position: Int) {
        // Restores a rebound row's view from stored state. Rows with no entry default to Paused,
        // which sends a pause payload only if that row is the playing one.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val messageBubble = adapter.getItemAtOrNull(position)
        messageBubble?.message?.messageId?.let {
            val videoState = videoProgressMap[it] ?: VideoState()
            when (videoState.status) {
                Status.Paused -> {
                    pausePlayerViewAt(position)
                }
                Status.Playing -> {
                    attachVideoPlayerAt(position)
                    resumePlayerViewAt(position)
                }
                Status.Finished -> {
                    notifyPlayerViewFinished(position)
                }
                Status.Error -> {
                    notifyPlayerError(position)
                }
            }
        }
    }

    /**
     * Call from activity to notify the [TDSChannelType] is updated
     *
     * @param channelType only [TDSChannelType.BROADCAST] enables video tracking
     */
    fun notifyChannelTypeUpdated(channelId: String, channelType: TDSChannelType) {
        // Other channel types return early and leave any earlier tracker and channelId in place.
        if (channelType != TDSChannelType.BROADCAST) {
            return
        }
        videoTracker = VideoTrackerManager.getTracker(channelId)
        this.channelId = channelId
    }
}
