/*
 * Keeps video playback at a set distance from a reference clock: it checks each frame about to be
 * rendered and corrects drift by pausing, seeking or changing playback speed. The outer class
 * holds the shared state (sync config, live flag, offsets, requested speed) and a main-thread
 * Handler that runs the delayed runnables ending a pause or a speed change. Its inner listener is
 * added to the player in init, removed in clear, and feeds it player events. The target offset
 * comes from the local config, or from a sync server over a WebSocket opened per media item once
 * the server switches this object to server mode. Corrections start only after
 * onStreamSyncDataRendered delivers non-null data, and clear must be called to detach the
 * listeners and drop the connection.
 */
package com.dratemex.mobile.client.android.player.sync

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.gson.Gson
import com.dratemex.mobile.client.android.analytics.events.player.PlayerSyncDebugInfo
import com.dratemex.mobile.client.android.analytics.events.player.SyncDebugInfoEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoSyncEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.SyncConfig
import com.dratemex.mobile.client.android.player.PlaybackParameters
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.data.StreamSyncData
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil
import com.dratemex.video.serverSync.ServerSyncOffsetPublisherFactory
import com.dratemex.video.serverSync.SyncServerResponse
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisher
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisherImpl
import com.yahoo.android.exoplayer2.Format

import java.util.UUID
import kotlin.math.absoluteValue

/**
 * Class used to manage sync
 * */
internal open class SyncManager(val context: Context, val player: VDMSPlayer) :
        ServerSyncOffsetPublisherImpl.ServerSyncOffsetListener {
    private val tag = "SyncManager"
    /**
     * One listener instance, so the same object that init adds is the one clear removes.
     */
    private var listener = LocalVDMSPlayerListener()
    /**
     * Every runnable posted here runs on the main thread, and removeCallbacks on this handler
     * cancels a correction that is still pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    //region currentState
    protected var stopSync = true
    /**
     * The default instance applies until a media item brings its own config, which
     * onContentChanged and updateSyncConfig copy in.
     */
    private var syncConfig = SyncConfig()
    /**
     * lateinit: assigned only in onStreamSyncDataRendered with non-null data, so reading it before
     * then throws.
     */
    private lateinit var currentSyncData: StreamSyncData
    /**
     * The last correction chosen; it is only reported through debug info.
     */
    private var strategy = SyncStrategy.NONE
    /**
     * The speed the player last confirmed through onPlaybackParametersChanged.
     */
    private var playbackParameters = PlaybackParameters()
    /**
     * The speed this class last requested. While it differs from playbackParameters, the frame
     * handler makes no new decision, so each change waits for the player to confirm it.
     */
    private var targetPlaybackParameters =
            PlaybackParameters()
    private var videoSessionId = ""
    private var mediaItemId = ""
    /**
     * Random per instance; it identifies this viewer to the sync server.
     */
    private var viewerId = UUID.randomUUID().toString()
    /**
     * Long.MAX_VALUE means no server offset has arrived yet, and computeOffset then returns 0,
     * which the frame handler treats as nothing to correct.
     */
    private var serverSuggestedOffsetMs = Long.MAX_VALUE
    /**
     * Set as a side effect of computeOffset (clock time minus frame time). onPlayTimeChanged
     * reports it to the server only while it is above zero.
     */
    private var liveLatencyMs = 0L
    private var live = false
    //endregion

    //region configparsing
    private var androidSyncOffset = PlayerConfig.DEFAULT.androidSyncOffsetMs
    /**
     * A server connection also needs the media item's own sync config to be enabled.
     */
    private var useServerSync = PlayerConfig.DEFAULT.useServerSync
    //endregion

    //region serverConnectionState
    private var serverPublisher: ServerSyncOffsetPublisher? = null
    private var currentMediaItem: MediaItem<*, *, *, *, *, *>? = null
    /**
     * Set only by the server callback, which switches computeOffset and syncMode to server mode;
     * nothing in this class sets it back to false.
     */
    private var usingServerSync = false

    //endregion

    //region sync state
    protected var tryingToSyncUsingPlaybackSpeed = false
    //endregion

    //region runnables
    var pauseRunnable = Runnable {
        // Ends a sync pause: it logs strategy none, clears the user-paused flag set by
        // pauseForSync and resumes playback.
        player.logEvent(VideoSyncEvent(syncMode, "none"))
        player.currentMediaItem?.let { setUserPaused(it, false) }
        player.play()
        tryingToSyncUsingPlaybackSpeed = false
    }

    var playbackParameterRunnable = object : Runnable {
        override fun run() {
            // Ends a speed correction once the duration computed in adjustPlaybackSpeed has
            // passed, by going back to default parameters.
            targetPlaybackParameters =
                    PlaybackParameters()
            player.logEvent(VideoSyncEvent(syncMode, "none"))
            player.setPlaybackParameter(targetPlaybackParameters)
            Log.d(tag, "Runnable resetting back to 1.0")
            tryingToSyncUsingPlaybackSpeed = false
        }
    }


    /**
     * These four registrations are exactly the ones clear removes.
     */
    init {
        player.addVideoFrameMetaDataListener(listener)
        player.addPlaybackEventListener(listener)
        player.addTelemetryListener(listener)
        player.addPlaybackPlayTimeChangedListener(listener)
    }

    /**
     * Sends a leave message, whose result is only logged, then disconnects and drops the publisher
     * and media item references.
     */
    private fun disconnectExistingServerConnection() {
        serverPublisher?.let {
            it.socketSend("{\"act\":\"leave\"}") { success ->
                Log.i(tag, "socketSendresult = ${success}")
            }
            it.disconnect()
        }
        currentMediaItem = null
        serverPublisher = null
    }

    private fun errorMessage(e: Throwable): String = e.message ?: "server returned no error"


    /**
     * Undoes any correction in progress: it cancels the pending resume and speed reset and
     * restores default speed. If the player is paused, it clears the user-paused flag and resumes,
     * except when the item shows a user-facing error, in which case it stays paused.
     */
    private fun resetSyncState() {
        handler.removeCallbacks(pauseRunnable)
        handler.removeCallbacks(playbackParameterRunnable)
        targetPlaybackParameters = PlaybackParameters()
        player.setPlaybackParameter(targetPlaybackParameters)
        if (player.engineState.inPausedState()) {
            player.currentMediaItem?.let {
                setUserPaused(it, false)
                if (isUserError(it)) {
                    Log.d(tag,"return due to some user facing error")
                    // return@let only leaves the let block; the check on the next line is what
                    // skips play().
                    return@let
                }
            }
            if (player.currentMediaItem?.let { isUserError(it) } != true) player.play()
        }
        strategy = SyncStrategy.NONE
        tryingToSyncUsingPlaybackSpeed = false
    }

    fun clear() {
        // A null token removes every pending runnable and posted message, including the pause
        // posted by pauseForSync.
        handler.removeCallbacksAndMessages(null)
        disconnectExistingServerConnection()
        player.removeVideoFrameMetaDataListener(listener)
        player.removePlaybackEventListener(listener)
        player.removeTelemetryListener(listener)
        player.removePlaybackPlayTimeChangedListener(listener)
    }

    /**
     * compute the sync offset for the given frame time and return to caller
     * */
    open fun computeOffset(framePDTMs: Long): Long {
        // A positive result means playback is ahead of target (pause or slow down) and a negative
        // one means behind (seek or speed up). Client example: behindLiveEdgeMs 10000, a frame
        // 7000 ms old and androidSyncOffset 0 give 3000, so 3 s ahead; a frame 12000 ms old gives
        // -2000.
        return if (usingServerSync) {
            when {
                serverSuggestedOffsetMs == Long.MAX_VALUE -> 0L // default to not offsetting
                !live -> { // VOD
                    // For VOD the server offset is added to the frame time with no use of the
                    // clock, and liveLatencyMs is left unchanged.
                    serverSuggestedOffsetMs + framePDTMs
                }
                else -> {
                    liveLatencyMs = (currentTimeMs - framePDTMs)
                    // Example: server offset 8000, latency 9000 and androidSyncOffset 200 give
                    // -800, so 0.8 s behind.
                    serverSuggestedOffsetMs - liveLatencyMs + androidSyncOffset
                }
            }

        } else {
            liveLatencyMs = (currentTimeMs - framePDTMs)
            (syncConfig.behindLiveEdgeMs - liveLatencyMs + androidSyncOffset)
        }

    }

    fun isUserError(mediaItem: MediaItem<*, *, *, *, *, *>): Boolean {
        return MediaItemInteractionUtil.isUserError(mediaItem)
    }

    fun setUserPaused(mediaItem: MediaItem<*, *, *, *, *, *>, isPaused: Boolean) {
        MediaItemInteractionUtil.setUserPaused(mediaItem, isPaused)
    }

    override fun onSyncMessageReceivedSwitchToClientServerSync() {
        Log.d(tag, "onSyncMessageReceivedSwitchToClientServerSync")
        usingServerSync = true
    }

    val currentTimeMs: Long
        get() = PlayerConfig.DEFAULT.ntpClock?.getCurrentTimeMs() ?: System.currentTimeMillis()

    val syncMode get() = if (usingServerSync) "server" else "client"

    override fun onTargetOffsetReceived(serverCommand: String) {
        try {
            // If parsing throws, the exception is logged and the previous offset stays in use.
            serverSuggestedOffsetMs = Gson().fromJson(serverCommand, SyncServerResponse::class.java).offset
            Log.d(tag, "serverSuggestedOffsetInSeconds = ${serverSuggestedOffsetMs}")
        } catch (e: Exception) {
            Log.d("Remote onResponse", errorMessage(e))
        }
    }

    private inner class LocalVDMSPlayerListener : VDMSPlayerListener.Base() {
        //region localVariableState
        private var offsetMs = 0L
        private var frameTimeMs = 0L
        private var seeking = false
        /**
         * -1 until onPlaybackBegun; hasValidTimestamps needs both start fields set before any
         * frame is corrected.
         */
        private var playbackStartTimeMs = -1L
        private var playbackStartPositionMs = -1L
        /**
         * The PDT from the last rendered sync data. While it is -1, canSync blocks correction on
         * live streams.
         */
        private var programDataTimeMs = -1L
        private var presentationTimeMs = -1L

        private fun updateSyncConfig() {
            currentMediaItem?.let {
                it.syncConfig?.let { config ->
                    if (config != syncConfig) {
                        syncConfig = config
                    }
                }
            }
        }

        /**
         * A live frame gets an absolute time by adding its presentation time to the program date
         * time; VOD uses the presentation time alone.
         */
        private fun computePresentationTimeMs() =
                if (live) programDataTimeMs + presentationTimeMs else presentationTimeMs

        private fun hasValidTimestamps() =
                playbackStartPositionMs != -1L && playbackStartTimeMs != -1L

        private fun isPlaybackSpeedNormal() = playbackParameters.playbackSpeed == 1.0f

        private fun isSyncEnabled() = syncConfig.syncEnabled

        /**
         * Live streams need a PDT to tie frames to the clock; VOD can always sync.
         */
        private fun canSync() = !live || programDataTimeMs != -1L

        private fun isNonZeroPresentationTime(presentationTimeUs: Long) =
            presentationTimeUs != 0L

        private fun logSyncDebugInfo() {
            if (syncConfig.syncEnabled) {
                player?.let {
                    it.logEvent(
                        SyncDebugInfoEvent(
                            it.currentMediaItem,
                            it.currentBreakItem,
                            createDebugInfo()
                        )
                    )
                }
            }
        }

        fun getTimeSinceFrame(framePDTMs: Long): Long {
            return (currentTimeMs) - framePDTMs
        }

        fun createDebugInfo(): PlayerSyncDebugInfo {
            return PlayerSyncDebugInfo(
                playbackStartPositionMs,
                playbackStartTimeMs,
                programDataTimeMs,
                presentationTimeMs,
                frameTimeMs,
                offsetMs,
                getConstantFactor(),
                strategy.toString(),
                videoSessionId,
                mediaItemId,
                liveLatencyMs
            )
        }

        /**
         * A fixed value that is only reported in debug info.
         */
        private fun getConstantFactor():Float {
            return 0.2f
        }

        /**
         * Pauses on the main thread and schedules the resume after pauseDurationMs. Removing any
         * earlier pauseRunnable first keeps only one resume pending, so a new pause restarts the
         * wait. Example: 3000 ms ahead gives a 3 s pause while the clock catches up.
         */
        private fun pauseForSync(pauseDurationMs: Long) {
            handler.post {
                    player.currentMediaItem?.let { setUserPaused(it, true) }
                    player.pause()
                }
            handler.removeCallbacks(pauseRunnable)
            handler.postDelayed(pauseRunnable, pauseDurationMs)
            player.logEvent(
                VideoSyncEvent(syncMode, "pause" , Math.abs(pauseDurationMs), 1f,getTimeSinceFrame(frameTimeMs),
                    syncConfig.behindLiveEdgeMs, player.getBufferedDurationMs(),
                    currentTimeMs, System.currentTimeMillis()))
            }

        /**
         * Slows down when ahead and speeds up when behind, for as long as the speed difference
         * needs to absorb the offset: |offset| / |rate - 1|. Example: slowDownRate 0.8 and offset
         * 1000 give a factor of 0.2 and 5000 ms, during which 4000 ms of content play, so playback
         * falls back 1000 ms. fastForwardRate 1.25 and offset -500 give 2000 ms.
         */
        @SuppressLint("LongLogTag")
        private fun adjustPlaybackSpeed(syncOffsetMs: Long) {
            val rate: Float
            val playbackSpeedFactor: Float
            if (syncOffsetMs > 0) {
                rate = syncConfig.slowDownRate
                playbackSpeedFactor = (1 - syncConfig.slowDownRate)
            } else {
                rate = syncConfig.fastForwardRate
                playbackSpeedFactor = (syncConfig.fastForwardRate - 1)
            }
            Log.d(tag, "playback using playback speed " + rate + " offset " + syncOffsetMs)
            strategy = SyncStrategy.PLAYBACKRATE
            // This flag stops later frames from starting another speed change until the reset
            // runnable, a pause, a seek or new sync data clears it.
            tryingToSyncUsingPlaybackSpeed = true
            val runnableDurationMs = (Math.abs(syncOffsetMs) / playbackSpeedFactor).toLong()
            player.logEvent(
                VideoSyncEvent(syncMode, "pr", runnableDurationMs.absoluteValue, rate,getTimeSinceFrame(
                    frameTimeMs), syncConfig.behindLiveEdgeMs,
                    player.getBufferedDurationMs(), currentTimeMs, System.currentTimeMillis()))
            targetPlaybackParameters =
                    PlaybackParameters(rate)
            player.setPlaybackParameter(targetPlaybackParameters)
            // Cancels any earlier reset so only one is pending.
            handler.removeCallbacks(playbackParameterRunnable)
            handler.postDelayed(
                playbackParameterRunnable,
                runnableDurationMs
            )
        }

        //endregion

        //region playerListener
        override fun onContentChanged(contentType:Int,mediaItem: MediaItem<*, *, *, *, *, *>?,
                                      breakItem: BreakItem?) {
            // A new connection opens only when the item differs from the current one (isSameAs),
            // has sync enabled and server sync is on; reporting the same item again keeps the
            // existing connection.
            super.onContentChanged(contentType,mediaItem, breakItem)
            if (mediaItem != null
                && (currentMediaItem == null || !mediaItem.isSameAs(currentMediaItem))
            ) {
                if (mediaItem.syncConfig != null
                    && mediaItem.syncConfig.syncEnabled
                    && useServerSync
                ) { // try to acquire a new server connection
                    disconnectExistingServerConnection()
                    Log.d(
                        tag,
                        mediaItem.mediaItemIdentifier.id + " opening new connection"
                    )
                    // This SyncManager is the listener, so server offsets arrive in
                    // onTargetOffsetReceived and the mode switch in
                    // onSyncMessageReceivedSwitchToClientServerSync.
                    serverPublisher = ServerSyncOffsetPublisherFactory.create(
                        mediaItem.syncConfig.syncSessionId,
                        viewerId, this@SyncManager,
                        PlayerConfig.DEFAULT.okHttpClient,
                        PlayerConfig.DEFAULT.w3ServerUrl
                    )
                    serverPublisher?.connectWebSocket(mediaItem.mediaItemIdentifier.id)
                }
            }
            currentMediaItem = mediaItem
            currentMediaItem?.let {
                it.syncConfig?.let { config ->
                    syncConfig = config
                }
            }
            // live is read from the player again here, in onPlaybackBegun and in
            // onRenderedFirstFrame.
            live = player.isLive()
        }

        /**
         * Records the media item and session IDs, which are used only in debug info.
         */
        override fun onEvent(event: TelemetryEvent?) {
            super.onEvent(event)
            if (event is TelemetryEventWithMediaItem) {
                val mediaItemInTelemetry = event.mediaItem
                mediaItemInTelemetry?.mediaItemIdentifier?.let {
                    mediaItemId = it.id
                }
            }
            event?.videoSession?.let {
                videoSessionId = it.videoSessionId
            }
        }

        /**
         * On each play-time tick, once latency has been measured, sends latency minus
         * androidSyncOffset to the server as "co"; with no publisher the safe call sends nothing.
         * It then logs debug info.
         */
        @SuppressLint("LongLogTag")
        override fun onPlayTimeChanged(playTime: Long, maxPlayTime: Long) {
            if (liveLatencyMs > 0) {
                val liveOffsetMs = liveLatencyMs - androidSyncOffset
                serverPublisher?.socketSend("{\"act\":\"update\",\"state\":\"pb\",\"co\":${liveOffsetMs}}") { success ->
                    Log.i(tag, "socketSend result = ${success}")
                }
                logSyncDebugInfo()
            }
        }

        /**
         * Records the start position and the clock time; hasValidTimestamps needs both before any
         * frame is corrected.
         */
        @SuppressLint("LongLogTag")
        override fun onPlaybackBegun() {
            super.onPlaybackBegun()
            playbackStartPositionMs = player.currentPositionMs
            playbackStartTimeMs = currentTimeMs
            live = player.isLive()
            Log.d(tag, "onPlaybackBegan " + playbackStartPositionMs)
            logSyncDebugInfo()
        }

        /**
         * This confirmation lets the frame handler act again once it matches
         * targetPlaybackParameters.
         */
        @SuppressLint("LongLogTag")
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
            Log.d(
                tag,
                "playbackparameters changed to " + playbackParameters.playbackSpeed + "  " + this
            )
            this@SyncManager.playbackParameters = playbackParameters
        }

        /**
         * A sync seek sets seeking, and the first frame rendered after it clears the flag so
         * corrections resume.
         */
        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            seeking = false
            live = player.isLive()
            Log.d(tag, "rendered First Frame ")
        }

        /**
         * Null data stops sync and undoes any correction; non-null data is only logged, because
         * sync is armed in onStreamSyncDataRendered.
         */
        @SuppressLint("LongLogTag")
        override fun onStreamSyncDataLoaded(streamSyncData: StreamSyncData?) {
            super.onStreamSyncDataLoaded(streamSyncData)
            if (streamSyncData == null) {
                Log.d(tag, "onStreamSyncDataLoaded null : Stopping sync")
                stopSync = true
                player.logEvent(VideoSyncEvent( syncMode, "none"))
                resetSyncState()
                return
            }
            Log.d(
                tag,"onStreamSyncDataLoaded content")
            logSyncDebugInfo()
        }

        /**
         * Non-null data arms sync, clears the speed-in-progress flag and stores the PDT used to
         * time live frames.
         */
        @SuppressLint("LongLogTag")
        override fun onStreamSyncDataRendered(streamSyncData: StreamSyncData?) {
            super.onStreamSyncDataLoaded(streamSyncData)
            if (streamSyncData == null) {
                Log.d(tag, "onStreamSyncDataRendered null : Stopping sync")
                stopSync = true
                player.logEvent(VideoSyncEvent(syncMode, "none"))
                resetSyncState()
                return
            }
            stopSync = false
            tryingToSyncUsingPlaybackSpeed = false
            Log.d(
                tag,
                "StreamSyncData PDT " + streamSyncData.programDataTimeMs + " extra " + streamSyncData.extraMs + " segment " + streamSyncData.segmentTsMs
            )
            currentSyncData = streamSyncData
            programDataTimeMs = streamSyncData.programDataTimeMs
            logSyncDebugInfo()
        }

        /**
         * For each frame: check the gates, compute the offset, then pick one strategy. Within
         * syncAccuracyMs it restores speed. Ahead beyond pauseToPullbackThresholdMs with
         * pauseOnAhead it pauses. Behind beyond seekThresholdMs with seekToCatchUp and enough
         * buffer it seeks. Otherwise it changes speed unless a speed change is already running.
         */
        @SuppressLint("LongLogTag")
        override fun onVideoFrameAboutToBeRendered(
            presentationTimeUs: Long,
            releaseTimeNs: Long,
            format: Format?
        ) {
            // Checking each frame picks up a changed config on the current media item.
            updateSyncConfig()
            if (hasValidTimestamps()
                && isNonZeroPresentationTime(presentationTimeUs) && (!seeking) && isSyncEnabled() && canSync()
            ) {
                // stopSync is true at start and after null sync data; each frame that passes the
                // gates then undoes any correction and computes nothing.
                if (stopSync) {
                    resetSyncState()
                    return
                }
                // Microseconds to milliseconds, e.g. 2500000 becomes 2500.
                presentationTimeMs = presentationTimeUs / 1000
                frameTimeMs = computePresentationTimeMs()
                offsetMs = computeOffset(frameTimeMs)
                // Skips this frame until the player has applied the requested speed.
                if (targetPlaybackParameters != playbackParameters) {
                    return
                }
                // Server mode also returns 0 before any offset arrives, so nothing changes then.
                if(offsetMs!=0L) {
                    // Inside the accuracy window, state is reset only when speed is not normal, so
                    // a stream already in sync is left as it is.
                    if (Math.abs(offsetMs!!) < syncConfig.syncAccuracyMs) {
                        // set playback speed back to normal
                        if (!isPlaybackSpeedNormal()) {
                            Log.d(tag, "resetting playbackspeed " + offsetMs)
                            player.logEvent(VideoSyncEvent(syncMode, "none"))
                            resetSyncState()
                        }
                        strategy = SyncStrategy.NONE
                    } else if (syncConfig.pauseOnAhead && offsetMs!! > syncConfig.pauseToPullbackThresholdMs) {
                        Log.d(
                                tag,
                                "playback to pause for " + offsetMs
                        )
                        tryingToSyncUsingPlaybackSpeed = false
                        strategy = SyncStrategy.PAUSE
                        // The pause lasts the offset itself: 3000 ms ahead pauses for 3000 ms.
                        pauseForSync(offsetMs!!)
                    } else if (syncConfig.seekToCatchUp && offsetMs!! < -syncConfig.seekThresholdMs && player.getBufferedDurationMs() > Math.abs(
                                offsetMs!!
                        )
                    ) {
                        // seeking blocks further corrections until onRenderedFirstFrame. The
                        // buffer check means the target position is already buffered, and the seek
                        // jumps forward by |offset|, so -2000 jumps 2 s.
                        seeking = true
                        tryingToSyncUsingPlaybackSpeed = false
                        if (!isPlaybackSpeedNormal()) {
                            resetSyncState()
                        }
                        strategy = SyncStrategy.SEEK
                        player.logEvent(
                                VideoSyncEvent(
                                        syncMode,
                                        "seek",
                                        Math.abs(offsetMs!!),
                                        1f,
                                        getTimeSinceFrame(frameTimeMs),
                                        syncConfig.behindLiveEdgeMs,
                                        player.getBufferedDurationMs(),
                                        currentTimeMs,
                                        System.currentTimeMillis()
                                )
                        )
                        player?.seek(player.currentPositionMs + Math.abs(offsetMs!!))
                    } else if (!tryingToSyncUsingPlaybackSpeed) {
                        // Streams that are ahead but under the pause threshold, or behind without
                        // a seek, land here: a positive offset slows down and a negative one
                        // speeds up.
                        adjustPlaybackSpeed(offsetMs!!)
                    }
                }
            }
        }
        //endregion
    }
}
