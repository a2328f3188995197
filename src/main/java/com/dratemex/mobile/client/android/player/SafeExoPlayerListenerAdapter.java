/*
 * Sits between the engine and ExoplayerListenerAdapter: it implements five engine listener
 * interfaces and forwards each callback with its arguments unchanged. release() sets the volatile
 * delegate to null. Each callback reads the field once into a local and calls the delegate only if
 * that local is non-null, so a release on another thread between the check and the call cannot
 * throw. Once released, every callback does nothing, and nothing can set a delegate again.
 */
package com.dratemex.mobile.client.android.player;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.PlaybackParameters;
import com.yahoo.android.exoplayer2.Player;
import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.decoder.DecoderCounters;
import com.yahoo.android.exoplayer2.metadata.Metadata;
import com.yahoo.android.exoplayer2.metadata.MetadataOutput;
import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import com.yahoo.android.exoplayer2.trackselection.TrackSelectionArray;
import com.yahoo.android.exoplayer2.video.VideoFrameMetadataListener;
import com.yahoo.android.exoplayer2.video.VideoListener;
import com.yahoo.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Hands the engine's player, video, metadata and frame callbacks on to the player wrapper until
 * {@link #release()}; callbacks that arrive after the release go nowhere.
 */
class SafeExoPlayerListenerAdapter implements Player.EventListener, VideoListener, VideoRendererEventListener,
        MetadataOutput, VideoFrameMetadataListener {
    /**
     * Declared volatile so that a release made on one thread is seen by callbacks running on the
     * engine's threads.
     */
    @Nullable
    private volatile ExoplayerListenerAdapter delegate;

    SafeExoPlayerListenerAdapter(ExoplayerListenerAdapter delegate) {
        this.delegate = delegate;
    }

    /**
     * Stops the forwarding only; this adapter stays attached to whatever it was registered with.
     */
    void release() {
        delegate = null;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        // The delegate is read once into a local because reading the field twice, for the check
        // and then the call, could see it become null in between.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onTimelineChanged(timeline, manifest, reason);
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onTracksChanged(trackGroups, trackSelections);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playWhenReady and the engine's int state constant pass through untouched; the delegate
        // does any mapping.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onShuffleModeEnabledChanged(shuffleModeEnabled);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // After a release, errors are dropped like any other callback, so nothing reports a
        // failure that arrives late.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onPlayerError(error);
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // The reason code is forwarded without being read here, so every kind of discontinuity
        // reaches the delegate.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onPositionDiscontinuity(reason);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onPlaybackParametersChanged(playbackParameters);
        }
    }

    @Override
    public void onSeekProcessed() {
        // Seeks processed after a release are dropped along with the rest.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onSeekProcessed();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onSurfaceSizeChanged(width, height);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        // The no-argument onRenderedFirstFrame comes from VideoListener, while the Surface
        // overload below comes from VideoRendererEventListener. Each is forwarded on its own, so
        // the delegate handles the two separately.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onRenderedFirstFrame();
        }
    }

    @Override
    public void onRenderedFrame() {
        // Runs per rendered frame, so the forwarding is kept to a single field read and a call.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onRenderedFrame();
        }
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onVideoEnabled(counters);
        }
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onVideoInputFormatChanged(format);
        }
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        // count and elapsedMs are passed through as the engine reports them, with no summing
        // across calls.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onDroppedFrames(count, elapsedMs);
        }
    }

    @Override
    public void onRenderedFirstFrame(@Nullable Surface surface) {
        // The surface may be null, as the annotation allows, and is forwarded as it is.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onRenderedFirstFrame(surface);
        }
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onVideoDisabled(counters);
        }
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // Metadata arriving after a release is discarded, not queued.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onMetadata(metadata);
        }
    }

    @Override
    public void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format) {
        // Called for every frame about to be rendered, with its presentation time in microseconds
        // and release time in nanoseconds, unchanged.
        ExoplayerListenerAdapter d = delegate;
        if (d != null) {
            d.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format);
        }
    }
}
