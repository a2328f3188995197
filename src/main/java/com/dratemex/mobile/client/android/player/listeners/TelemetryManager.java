/*
 * Turns player callbacks (playback state, QoS, performance, play-time ticks, metadata cues and
 * video API results) into telemetry event objects and queues each one through
 * updateAndForwardToAnalytics. That method reads ad, position and live state at once, then posts
 * the work to a main-looper handler, where the event is decorated and passed to the decorator's
 * onEvent. When the decorator reports an active session, buffer and seek callbacks also update the
 * shared VideoSession: stall timing, scrub buffer timing and seek completion. Those updates are
 * gated by the playbackBegun, firstFrameRendered and seekPending flags. Several callbacks are
 * empty and produce nothing.
 */
package com.dratemex.mobile.client.android.player.listeners;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dratemex.android.exoplayer2.abr.AbrAnalytics;
import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent;
import com.dratemex.mobile.client.android.analytics.events.player.BufferFinishEvent;
import com.dratemex.mobile.client.android.analytics.events.player.BufferStartEvent;
import com.dratemex.mobile.client.android.analytics.events.player.ContentChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.FirstFrameRenderedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.MetadataCueEvent;
import com.dratemex.mobile.client.android.analytics.events.player.NetworkRequestEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlaybackBegunEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerInitializedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerLoadedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerSizeAvailableEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent;
import com.dratemex.mobile.client.android.analytics.events.player.SeekCompletedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.SeekRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoAbrEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoBitrateChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparingEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.data.StreamSyncData;
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError;
import com.dratemex.mobile.client.android.player.event.VideoPlayerErrorEvent;
import com.yahoo.android.exoplayer2.Timeline;

import java.util.List;

/**
 * Implements six listener interfaces so that one object can be registered for all of them; the
 * player supplies item, break, bitrate and ad state, and the decorator owns the sessions.
 */
public class TelemetryManager implements PlaybackEventListener,
        QoSEventListener, PlaybackPerformanceListener,
        PlaybackPlayTimeChangedListener, CueListener, VideoAPITelemetryListener<MediaItem> {
    private TelemetryEventDecorator eventDecorator;
    private VDMSPlayerImpl player;
    /**
     * Written by onPlayTimeChanged and onSeekComplete and read in updateAndForwardToAnalytics;
     * volatile makes a write from one callback thread visible to a later read on another.
     */
    private volatile long lastPositionMs;
    /**
     * Set only by onPlaybackBegun and not cleared in this class; shouldSkipBufferEvent uses it to
     * ignore buffering before playback starts unless a scrub is pending.
     */
    private boolean playbackBegun = false;
    /**
     * Set by onRenderedFirstFrame and cleared by onSeekStart when a session is active, so
     * buffering between a seek and the next rendered frame skips session bookkeeping.
     */
    private boolean firstFrameRendered = false;
    /**
     * Read only by isSeekIgnored, where a seek that completes at position 0 is ignored while this
     * is true.
     */
    private boolean seekPending = false;
    /**
     * Decoration and delivery of every queued event run on this main-looper handler; the test
     * constructor can replace it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The handler field initializer runs before this body. Neither argument is null-checked in
     * updateAndForwardToAnalytics, so both must be non-null before callbacks arrive.
     */
    public TelemetryManager(VDMSPlayerImpl player, TelemetryEventDecorator eventDecorator) {
        this.eventDecorator = eventDecorator;
        this.player = player;
    }

    @Override
    public void onAudioChanged(long currentPositionMs, float volumeLeft, float volumeRight) {
        updateAndForwardToAnalytics(new VolumeChangedEvent(player.getCurrentMediaItem(),
                                    player.getCurrentBreakItem(), currentPositionMs,
                                    volumeLeft, volumeRight));

        // Only the right-channel volume decides mute: 0.00005 counts as muted, 0.5 does not.
        final boolean newMuteState = volumeRight < 0.0001;    // Silent threshold for float

        eventDecorator.getVideoSession().setIsMuted(newMuteState);
    }

    @Override
    public void onBitRateChanged(long currentPositionMs, long bitRateChangedBps) {
        updateAndForwardToAnalytics(new VideoBitrateChangedEvent(
                bitRateChangedBps
                , currentPositionMs));
    }

    @Override
    public void onBitRateSample(long currentPositionMs, long bitRateBps, int durationMs, long bytes) {
        // Bitrate samples bypass the event queue and reach the decorator synchronously on the
        // calling thread.
        eventDecorator.onBitRateSample(currentPositionMs, bitRateBps, durationMs, bytes);
    }

    @Override
    public void onBufferComplete() {
        // The decorator is told about every buffer completion, before any session or skip rule is
        // applied.
        eventDecorator.onBufferComplete();
        if (hasActiveSession()) {
            // A skipped completion returns before BufferFinishEvent is queued, so no event is
            // sent; without an active session the event is always sent.
            if (shouldSkipBufferEvent()) {
                return;
            }
            // A completion with no recorded start is dropped, so a repeated completion cannot
            // record a second stall.
            if (!isBufferInProgress()) {
                return;
            }
            setBufferInProgress(false);
            endBufferStall();
        }
        updateAndForwardToAnalytics(new BufferFinishEvent());
    }

    @Override
    public void onBufferStart() {
        // Buffer start does not check whether buffering is already in progress, so a second start
        // overwrites the stall or scrub start time with the later timestamp.
        eventDecorator.onBufferStart();
        if (hasActiveSession()) {
            if (shouldSkipBufferEvent()) {
                return;
            }
            setBufferInProgress(true);
            beginBufferStall();
        }
        updateAndForwardToAnalytics(new BufferStartEvent());
    }

    @Override
    public void onContentChanged(int playedItems, MediaItem prevItem, BreakItem prevBreakItem) {
        updateAndForwardToAnalytics(new ContentChangedEvent(playedItems, prevItem, prevBreakItem));
    }

    @Override
    public void onCueEnter(List<Cue> cueList, long currentPositionMs) {
        // One event per cue, in list order; an empty list queues nothing.
        for (Cue cue : cueList) {
            updateAndForwardToAnalytics(new MetadataCueEvent(cue));
        }
    }

    @Override
    public void onFatalErrorRetry() {
    }

    @Override
    public void onFrame() {
    }

    @Override
    public void onInitialized() {
        // Timestamps here and below come from elapsedRealtime, the monotonic clock since boot, not
        // wall-clock time.
        updateAndForwardToAnalytics(new PlayerLoadedEvent(SystemClock.elapsedRealtime()));
    }

    @Override
    public void onInitializing() {
        updateAndForwardToAnalytics(new PlayerInitializedEvent(SystemClock.elapsedRealtime()));
    }

    @Override
    public void onNetworkRequestCompleted(Uri uri, long requestStartTimeMs, long requestDuration) {
        // Latency is the reported request duration.
        updateAndForwardToAnalytics(new NetworkRequestEvent()
                .setLatency(requestDuration)
                .setUri(uri));
    }

    @Override
    public void onPaused() {
        updateAndForwardToAnalytics(new PauseRequestedEvent(player.getCurrentMediaItem(),
                    player.getCurrentBreakItem(), SystemClock.elapsedRealtime(),
                    player.getLightrayMetrics(), player.getLightrayError()));
    }

    @Override
    public void onPlayComplete() {
        // Completion and incompletion events are queued only while the player has a current media
        // item; otherwise the callback is silently dropped.
        if(player != null && player.getCurrentMediaItem() != null) {
            updateAndForwardToAnalytics(new VideoCompletedEvent(player.getCurrentMediaItem(),
                    player.getCurrentBreakItem(), SystemClock.elapsedRealtime()));
        }
    }

    @Override
    public void onPlayIncomplete() {
        if(player != null && player.getCurrentMediaItem() != null) {
            updateAndForwardToAnalytics(new VideoIncompleteEvent(player.getCurrentMediaItem(),
                    player.getCurrentBreakItem(), SystemClock.elapsedRealtime(), EventSourceType.VIDEO_SRC));
        }
    }

    @Override
    public void onPlayInterrupted() {
    }

    @Override
    public void onPlayRequest() {
        updateAndForwardToAnalytics(new PlayRequestedEvent(
                SystemClock.elapsedRealtime()
        ));
    }

    @Override
    public void onPlayTimeChanged(long currentPositionMs, long bufferedDurationMs) {
        // Progress counts only once the position reaches the player's tick interval: with a 1000
        // ms interval, a 500 ms tick adds no watched time and sends no event, while a 1500 ms tick
        // increments watched time and queues a progress event.
        if (currentPositionMs >= getTickIntervalMs()) {
            // The ad flag lets the session count ad and content watch time separately.
            eventDecorator.getVideoSession().incrementDurationWatched(player.isPlayingAd());
            final MediaItem currentItem = player.getCurrentMediaItem();
            if (currentItem != null) {
                updateAndForwardToAnalytics(new VideoProgressEvent(currentItem, player.getCurrentBreakItem(),
                        currentPositionMs, bufferedDurationMs,
                        player.getLightrayMetrics(), player.getLightrayError(),
                        player.getCurrentIndicatedBitRateBps(), player.getCurrentObservedBitRateBps(),
                        player.getMaxBitrateBps(), player.getBufferedDurationMs()));
            }
        }
        // Updated even for ticks below the interval, so later events carry the newest position.
        lastPositionMs = currentPositionMs;
    }

    @Override
    public void onPlaybackBegun() {
        // Set before the event is queued; from here on buffer events are no longer skipped for
        // lack of a scrub.
        playbackBegun = true;
        updateAndForwardToAnalytics(new PlaybackBegunEvent(
                SystemClock.elapsedRealtime()
                ));
    }

    @Override
    public void onPlaybackFatalErrorEncountered(String errorCode, String errorMsg) {
        // The final argument marks the error fatal; the non-fatal handler below passes false.
        updateAndForwardToAnalytics(new VideoErrorEvent(player.getCurrentMediaItem(),
                player.getCurrentBreakItem(), errorCode, errorMsg, true));
    }

    @Override
    public void onPlaybackNonFatalErrorEncountered(String errorCode, String errorMsg) {
        updateAndForwardToAnalytics(new VideoErrorEvent(player.getCurrentMediaItem(),
            player.getCurrentBreakItem(),errorCode, errorMsg, false));
    }

    @Override
    public void onPlayerErrorEncountered(@NonNull VDMSPlayerError error) {
        updateAndForwardToAnalytics(new VideoPlayerErrorEvent(player.getCurrentMediaItem(),
                player.getCurrentBreakItem(), error));
    }

    @Override
    public void onPlayerSizeAvailable(long width, long height) {
        // Dimensions are stored on the player session synchronously, before the matching event is
        // queued.
        eventDecorator.getPlayerSession().setPlayerDimensions(new PlayerDimensions(width, height));
        updateAndForwardToAnalytics(new PlayerSizeAvailableEvent(width, height));
    }

    @Override
    public void onPlaying() {
        updateAndForwardToAnalytics(new PlayingEvent(player.getCurrentMediaItem(),
                                    player.getCurrentBreakItem()));
    }

    @Override
    public void onPrepared() {
        updateAndForwardToAnalytics(new VideoPreparedEvent(SystemClock.elapsedRealtime()));
    }

    @Override
    public void onPreparing() {
        if(player != null && player.getCurrentMediaItem() != null) {
            updateAndForwardToAnalytics(new VideoPreparingEvent(player.getCurrentMediaItem(),
                    player.getCurrentBreakItem(), SystemClock.elapsedRealtime(),
                    player.getPlayWhenReady()));
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        // Set even when no media item is current, so buffer bookkeeping can resume after a seek.
        firstFrameRendered = true;
        if(player != null) {
            if(player.getCurrentMediaItem() != null) {
                // An ad playing when the first frame renders produces an ad-start event; otherwise
                // a content video-start event with bitrate data is queued.
                if(player.isPlayingAd()) {
                    updateAndForwardToAnalytics(new AdStartEvent(
                            player.getCurrentMediaItem(),
                            player.getCurrentBreakItem(),
                            player.getDurationMs(),
                            SystemClock.elapsedRealtime()));
                } else {
                    updateAndForwardToAnalytics(new VideoStartedEvent(
                            player.getCurrentMediaItem(),
                            player.getCurrentBreakItem(), player.getDurationMs(),
                            SystemClock.elapsedRealtime(), player.getLightrayMetrics(),
                            player.getLightrayError(), player.getCurrentIndicatedBitRateBps(),
                            player.getCurrentObservedBitRateBps(), player.getMaxBitrateBps(), null));
                }
            }
        }

        // Queued after any start event, whether or not one was sent.
        updateAndForwardToAnalytics(new FirstFrameRenderedEvent(
                player.getCurrentMediaItem(),
                player.getCurrentBreakItem(),
                player.getDurationMs()
        ));
    }

    @Override
    public void onSeekComplete(long currentPositionMs) {
        // The seek-completed event is queued even when the session then ignores the seek.
        updateAndForwardToAnalytics(new SeekCompletedEvent(currentPositionMs));
        if (hasActiveSession()) {
            // An ignored seek returns before lastPositionMs is updated, so later events keep the
            // earlier position.
            if (isSeekIgnored(currentPositionMs)) {
                return;
            }
            completeSeek(currentPositionMs);
        }
        lastPositionMs = currentPositionMs;
    }

    @Override
    public void onSeekStart(long currentPositionMs, long targetSeekMs) {
        updateAndForwardToAnalytics(new SeekRequestedEvent(currentPositionMs, targetSeekMs));
        if (hasActiveSession()) {
            // The seek origin comes from the player's current position, not from the
            // currentPositionMs argument.
            startSeek(player.getCurrentPositionMs());
            firstFrameRendered = false;
        }
    }

    @Override
    public void onSelectedTrackUpdated(AbrAnalytics newTrackInfo) {
        // A null track update is sent with an empty string payload.
        updateAndForwardToAnalytics(new VideoAbrEvent(newTrackInfo != null ? newTrackInfo.toJSON().toString() : ""));
    }

    @Override
    public void onSizeAvailable(long width, long height) {
    }

    @Override
    public void onStall() {
    }

    @Override
    public void onStallTimedOut(long positionOnTimeout, long startTimeUnixMs, long stallDurationMs) {
        updateAndForwardToAnalytics(new VideoStalledEvent(positionOnTimeout
                        , startTimeUnixMs, stallDurationMs, EventSourceType.VIDEO_SRC));
    }

    @Override
    public void onStreamSyncDataLoaded(StreamSyncData syncData) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onAtlasMarkers(String markers) {
    }

    @Override
    public void onVideoApiCalled(MediaItem mediaItem, String requestUrl, long networkLatency,
                                 int statusCode,
                                 String responseLength, String rawString) {
        // True only when the source has a non-empty source item list and a non-empty manifest; a
        // null item gives false.
        boolean usesHlsPre = mediaItem != null && mediaItem.getSource() != null
                && mediaItem.getSource().getSourceItemList() != null &&
                mediaItem.getSource().getSourceItemList().size() > 0 &&
                !TextUtils.isEmpty(mediaItem.getSource().getManifest());
        // No event is queued for a null item, even though the HLS flag was computed.
        if (mediaItem != null) {
            updateAndForwardToAnalytics(new VideoApiEvent(mediaItem).setRequestUrl(requestUrl)
                    .setNetworkLatency(networkLatency).setRawString(rawString).setStatusCode(statusCode)
                    .setResponseLength(responseLength).setHasHlsPre(usesHlsPre)
                    .setError(false));
        }

    }

    @Override
    public void onVideoApiError(MediaItem item, String errorCode, String errorMsg) {
        if (item != null) {
            updateAndForwardToAnalytics(new VideoApiEvent(item).setError(true)
                    .setErrorCode(errorCode).setErrorDetails(errorMsg));
        }
    }

    @Override
    public void onLightRayEnabled(boolean enabled) {
    }

    @Override
    public void onLightRayError(@NonNull String error) {
    }

    @Override
    public void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem) {
        // Incompletion reported with a null break item is dropped.
        if (breakItem != null) {
            updateAndForwardToAnalytics(new VideoIncompleteWithBreakItemEvent(mediaItem,
                    breakItem, SystemClock.elapsedRealtime()));
        }
    }

    @Override
    public void onCachedPlaylistAvailable(boolean isAvailable) {
    }

    /**
     * Entry point for each event object built in this class; being public, other code can queue
     * events through the same snapshot and ordering.
     */
    public void updateAndForwardToAnalytics(TelemetryEvent videoEvent) {
        // lastPositionMs, isPlayingAd() and isLive() are read here, when the event is built;
        // decorateAndSend applies them later on the main looper. Posts run in call order, so
        // events keep their relative order.
        final boolean playingAd = player.isPlayingAd();
        final long positionMs = lastPositionMs;
        final boolean live = player.isLive();
        handler.post(() -> decorateAndSend(videoEvent, playingAd, positionMs, live));
    }

    private boolean isSeekIgnored(final long currentPositionMs) {
        // Ignored when the session has no seek in progress, or when the seek completes at 0 while
        // seekPending is set.
        return (currentPositionMs == 0 && seekPending) || !getVideoSession().isSeekInProgress();
    }

    private void beginBufferStall() {
        // During a pending scrub the buffer start time becomes the scrub start; otherwise it
        // becomes the start of a single stall.
        if (isScrubPending()) {
            setScrubStartMs(now());
        } else {
            setStallStartMs(now());
        }
    }

    private void endBufferStall() {
        // Mirrors beginBufferStall: a pending scrub is finished, otherwise the stall duration is
        // recorded.
        if (isScrubPending()) {
            finishScrub();
        } else {
            recordStallComplete();
            // Resets the stall start after recording, ready for the next stall.
            setStallStartMs(0L);
        }
    }

    private void finishScrub() {
        recordScrubBufferTime();
        // Paired with completeSeek: whichever of buffer completion or seek completion happens
        // first sets its flag, and the later one leaves its own flag unset.
        if (!hasSeekCompleted()) {
            setBufferComplete(true);
        }
    }

    private long now() {
        return SystemClock.elapsedRealtime();
    }

    private long getTickIntervalMs() {
        // The tick interval comes from the player's playback clock and sets the threshold in
        // onPlayTimeChanged.
        return player.getPlaybackClockTickIntervalMs();
    }

    private long getScrubStartMs() {
        return getVideoSession().getScrubBufferStart();
    }

    private long getStallStartMs() {
        return getVideoSession().getSingleStallTimeStartMs();
    }

    private VideoSession getVideoSession() {
        return eventDecorator.getVideoSession();
    }

    private boolean isBufferInProgress() {
        return getVideoSession().isBufferInProgress();
    }

    private boolean shouldSkipBufferEvent() {
        // True whenever the first frame has not rendered, or when playback has not begun and no
        // scrub is pending. After begin and first frame it is false; with a scrub pending but no
        // first frame it is still true.
        return (!playbackBegun && !isScrubPending()) || !firstFrameRendered;
    }

    private boolean isScrubPending() {
        return getVideoSession().isScrubEventPending();
    }

    private boolean hasSeekCompleted() {
        return getVideoSession().getSeekCompleteWasCalled();
    }

    private boolean hasActiveSession() {
        // Session bookkeeping needs both a video session and the decorator's report that a session
        // is active.
        return (getVideoSession() != null && eventDecorator.isSessionActive());
    }

    private void decorateAndSend(TelemetryEvent videoEvent, boolean playingAd, long positionMs,
                                 boolean live) {
        videoEvent.setPlayingAd(playingAd);
        // A progress event queued just before lastPositionMs is updated carries the previous
        // position.
        videoEvent.setRawCurrentPositionMs(positionMs);
        videoEvent.setLive(live);
        // Runs on the handler's thread after the three snapshot values have been applied to the
        // event.
        eventDecorator.onEvent(videoEvent);
    }

    private void recordStallComplete() {
        long now = SystemClock.elapsedRealtime();
        // Stall duration is now minus the stored start: a start of 10000 and now of 12500 record
        // 2500 ms.
        long stallDuration = now - getStallStartMs();
        getVideoSession().onStallComplete(stallDuration);
    }

    private void setBufferComplete(boolean complete) {
        getVideoSession().setBufferCompleteWasCalled(complete);
    }

    private void setBufferInProgress(boolean inProgress) {
        getVideoSession().setBufferInProgress(inProgress);
    }

    private void setScrubStartMs(long newScrubStart) {
        getVideoSession().setScrubBufferStart(newScrubStart);
    }

    private void recordScrubBufferTime() {
        long now = SystemClock.elapsedRealtime();
        // Same arithmetic for scrubs: a scrub start of 4000 and now of 4600 store 600 ms of scrub
        // buffer time.
        long scrubBufferTime = now - getScrubStartMs();
        getVideoSession().setScrubBufferTime(scrubBufferTime);
    }

    private void completeSeek(final long currentPositionMs) {
        // Clears the in-progress flag first, so a repeated completion is then ignored by
        // isSeekIgnored.
        getVideoSession().setSeekInProgress(false);
        getVideoSession().setScrubEnd(currentPositionMs);
        // The seek-complete flag is set only if buffer completion has not already been recorded
        // (see finishScrub).
        if (!getVideoSession().getBufferCompleteWasCalled()) {
            getVideoSession().setSeekCompleteWasCalled(true);
        }
    }

    private void startSeek(final long currentPositionMs) {
        getVideoSession().onSeekStart(currentPositionMs);
    }

    private void setStallStartMs(long newStallStart) {
        getVideoSession().setSingleStallTimeStartMs(newStallStart);
    }

    @VisibleForTesting
    public TelemetryManager(VDMSPlayerImpl player, TelemetryEventDecorator eventDecorator, Handler handler) {
        this.eventDecorator = eventDecorator;
        this.player = player;
        this.handler = handler;
    }
}
