/*
 * Supplies empty implementations for the callbacks of every listener interface the class declares:
 * player, video, renderer, media source, data source, ABR, text, metadata, DRM and frame metadata.
 * A subclass can therefore be registered with all of these sources at once and override only the
 * events it needs. Every callback body is empty except four DRM callbacks: keys loaded, restored,
 * removed and session manager error. Each of those writes one info line to the Android log. The
 * class keeps no state beyond a static log tag, so one instance can be registered on several event
 * sources without coordination.
 */
package com.dratemex.mobile.client.android.player;

import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.dratemex.android.exoplayer2.abr.AbrAnalytics;
import com.dratemex.android.exoplayer2.abr.YSwitchManagerListener;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.PlaybackParameters;
import com.yahoo.android.exoplayer2.Player;
import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.audio.AudioRendererEventListener;
import com.yahoo.android.exoplayer2.decoder.DecoderCounters;
import com.yahoo.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.yahoo.android.exoplayer2.metadata.Metadata;
import com.yahoo.android.exoplayer2.metadata.MetadataOutput;
import com.yahoo.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.yahoo.android.exoplayer2.source.ExtractorMediaSource;
import com.yahoo.android.exoplayer2.source.MediaSource;
import com.yahoo.android.exoplayer2.source.MediaSourceEventListener;
import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import com.yahoo.android.exoplayer2.text.Cue;
import com.yahoo.android.exoplayer2.text.TextRenderer;
import com.yahoo.android.exoplayer2.trackselection.TrackSelectionArray;
import com.yahoo.android.exoplayer2.upstream.BandwidthMeter;
import com.yahoo.android.exoplayer2.upstream.YDataSourceListener;
import com.yahoo.android.exoplayer2.video.VideoFrameMetadataListener;
import com.yahoo.android.exoplayer2.video.VideoListener;
import com.yahoo.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.List;

/*
    Derive from this class if you want to receive the events passed
    to this class from the underlying Exoplayer.
    By default, the methods do nothing except log the DRM key and session manager events.
    Override the ones you need.
 */
@SuppressWarnings("EmptyMethod")
public class ExoplayerListenerAdapter
        implements Player.EventListener, VideoListener,
        BandwidthMeter.EventListener, MediaSourceEventListener,
        AudioRendererEventListener, VideoRendererEventListener,
        ExtractorMediaSource.EventListener, YDataSourceListener,
        AdaptiveMediaSourceEventListener, YSwitchManagerListener, TextRenderer.Output, MetadataOutput, DefaultDrmSessionEventListener, VideoFrameMetadataListener {
    /**
     * Static and taken from the adapter class itself, so log lines produced by a subclass still
     * carry the adapter's fully qualified name, not the subclass name.
     */
    private static final String logTag = ExoplayerListenerAdapter.class.getName();

//    region Player Listeners

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * Left empty, so player errors are dropped silently unless a subclass overrides this; unlike
     * the DRM key callbacks further down, nothing reaches the log.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }

//    endregion

//    region Video Listeners

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    /**
     * There are two onRenderedFirstFrame overloads; a subclass that overrides only one still
     * inherits the empty body for the other, so override the signature its event source actually
     * calls, or both.
     */
    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
    }

    @Override
    public void onRenderedFrame() {
    }

//    endregion

//    region AudioRenderer Listeners

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
    }

    @Override
    public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
    }

//    endregion

//    region VideoRenderer Listeners

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
    }

//    endregion

//    region DefaultBandwidthMeter Listeners

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
    }

//    endregion

//    region MediaSource v1 Listeners

    @Override
    public void onLoadError(IOException error) {
    }

//    endregion

//    region MediaSource v2 Listeners

    @Override
    public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    /**
     * Second onLoadError overload, carrying load details and a wasCanceled flag; the
     * single-argument IOException form is a separate method, so overriding one does not receive
     * errors delivered through the other.
     */
    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    }

    @Override
    public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

    /**
     * mediaPeriodId is marked nullable here and in the load started, completed, canceled and error
     * callbacks, so overrides must handle null there; the period created, released, reading
     * started and upstream discarded callbacks carry no such annotation.
     */
    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }

//    endregion

//    region YDataSourceListener Listeners

    @Override
    public void onNetworkRequestCompleted(Uri uri, long totalTimeMs, long javaDnsLookupMs) {
    }

    @Override
    public void onLightrayEnabled(boolean useLightrayNow) {
    }

    @Override
    public void onLightrayError(String message) {
    }

    //    endregion

    @Override
    public void onAtlasMarkersChanged(String s) {
    }

    @Override
    public void onSelectedTrackUpdated(AbrAnalytics abrAnalytics) {
    }

    @Override
    public void onCues(List<Cue> cues) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    /**
     * Session acquisition and release are not logged, unlike key load, restore, removal and
     * session manager errors.
     */
    @Override
    public void onDrmSessionAcquired() {
    }

    /**
     * An override that does not call super drops this log line; the same holds for the other three
     * logging DRM callbacks.
     */
    @Override
    public void onDrmKeysLoaded() {
        Log.i(logTag, "onDrmKeysLoaded");
    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
        // getMessage() may return null, which string concatenation prints as the text null; e
        // itself must be non-null because a method is called on it.
        Log.i(logTag, "onDrmSessionManagerError " + e.getMessage());
    }

    @Override
    public void onDrmKeysRestored() {
        Log.i(logTag, "onDrmKeysRestored");
    }

    @Override
    public void onDrmKeysRemoved() {
        Log.i(logTag, "onDrmKeysRemoved");
    }

    @Override
    public void onDrmSessionReleased() {
    }

    /**
     * Nothing is recorded here, so any presentation or release timing a subclass needs must be
     * captured inside its own override.
     */
    @Override
    public void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format) {
    }
}
