package com.dratemex.mobile.client.android.analytics

import android.os.Parcelable
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import java.util.UUID

/**
 * The telemetry of one video, from its play request until it completes: what was watched, and the
 * buffer, stall and seek (scrub) state that the telemetry manager keeps while it plays.
 */
@Parcelize
class VideoSession(
    val videoSessionId: String = UUID.randomUUID().toString(),
    var playRequestedTime: Long = -1,
    var videoStartedTime: Long = -1,
    var isPlaying: Boolean = false,
    var isAutoplay: Boolean = false,
    var isMuted: Boolean = false,
    var progress: Long = 0,
    var currentPositionMs: Long = 0,
    private var durationWatchedMs: Long = 0,
    private var adDurationWatchedMs: Long = 0,
    private var adDurationWatchedMsAtLastEvent: Long = 0,
    /** Duration of the current ad, in seconds. */
    var adDuration: Long = 0,
    var totalStallTimeMs: Long = 0,
    /** Duration of the last stall, in milliseconds. */
    var singleStallTime: Long = 0,
    var singleStallTimeStartMs: Long = 0,
    var isBufferInProgress: Boolean = false,
    var bufferCompleteWasCalled: Boolean = false,
    var seekCompleteWasCalled: Boolean = false,
    var isSeekInProgress: Boolean = false,
    var isScrubEventPending: Boolean = false,
    var scrubStart: Long = 0,
    private var scrubEndMs: Long = 0,
    var scrubBufferStart: Long = 0,
    private var scrubBufferTimeMs: Long = 0,
    var bufferingStartMs: Long = -1,
    var totalBufferingTimeMs: Long = 0,
    var bytesDelivered: Long = 0,
    var downloadTimeMs: Long = 0,
    private var popout: Boolean = false
) : Session(), Parcelable {

    val durationWatchedSecs: Long
        get() = durationWatchedMs / 1000

    val adWatchedDurationSecs: Long
        get() = adDurationWatchedMs / 1000

    /**
     * Seconds of ad watched since the last call, for events that report the watched time since
     * the one before them.
     */
    val adDurationWatchedSinceLastEvent: Long
        get() {
            val sinceLastEvent = (adDurationWatchedMs - adDurationWatchedMsAtLastEvent) / 1000
            adDurationWatchedMsAtLastEvent += sinceLastEvent * 1000
            return sinceLastEvent
        }

    fun setIsMuted(muted: Boolean) {
        isMuted = muted
    }

    fun setAdTotalDuration(adTotalDurationSecs: Long) {
        adDuration = adTotalDurationSecs
    }

    /** The last open measurement event of the current ad, whose sticky values later OM events carry. */
    @IgnoredOnParcel
    private var omAdTelemetryEvent: OMAdTelemetryEvent? = null

    /** The last warning of this video. */
    @IgnoredOnParcel
    var videoWarnEvent: VideoWarnEvent? = null

    fun setOMAdtelemetryEvent(event: OMAdTelemetryEvent?) {
        omAdTelemetryEvent = event
    }

    fun getOMAdtelemetryEvent(): OMAdTelemetryEvent? = omAdTelemetryEvent

    fun hasPopout() = popout

    /**
     * Counts one playback clock tick as watched, as ad time when an ad plays.
     */
    fun incrementDurationWatched(playingAd: Boolean) {
        if (playingAd) {
            adDurationWatchedMs += PLAYBACK_CLOCK_TICK_MS
        } else {
            durationWatchedMs += PLAYBACK_CLOCK_TICK_MS
        }
    }

    fun onStallComplete(stallDurationMs: Long) {
        singleStallTime = stallDurationMs
        totalStallTimeMs += stallDurationMs
    }

    /**
     * A seek (scrub) begins at [positionMs]: the buffering that follows is timed as scrub buffer
     * time until the scrub ends.
     */
    fun onSeekStart(positionMs: Long) {
        isSeekInProgress = true
        isScrubEventPending = true
        scrubStart = positionMs
        bufferCompleteWasCalled = false
        seekCompleteWasCalled = false
    }

    /**
     * The scrub ends with the buffering after the seek, or with the seek itself when nothing is
     * buffering then.
     */
    fun setScrubEnd(positionMs: Long) {
        scrubEndMs = positionMs
        if (!isBufferInProgress) {
            isScrubEventPending = false
        }
    }

    fun setScrubBufferTime(scrubBufferTimeMs: Long) {
        this.scrubBufferTimeMs = scrubBufferTimeMs
        if (!isSeekInProgress) {
            isScrubEventPending = false
        }
    }

    companion object {
        /** The player's playback clock tick (VDMSPlayerImpl.PLAYBACK_CLOCK_TICK_INTERVAL_IN_MILLIS). */
        private const val PLAYBACK_CLOCK_TICK_MS = 250L
    }
}
