// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.audio.AudioAttributes;
import com.yahoo.android.exoplayer2.audio.AudioRendererEventListener;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.yahoo.android.exoplayer2.metadata.Metadata;
import com.yahoo.android.exoplayer2.metadata.MetadataOutput;
import com.yahoo.android.exoplayer2.source.MediaPeriod;
import com.yahoo.android.exoplayer2.source.MediaSource;
import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import com.yahoo.android.exoplayer2.text.Cue;
import com.yahoo.android.exoplayer2.text.TextOutput;
import com.yahoo.android.exoplayer2.trackselection.TrackSelectionArray;
import com.yahoo.android.exoplayer2.trackselection.TrackSelector;
import com.yahoo.android.exoplayer2.upstream.BandwidthMeter;
import com.yahoo.android.exoplayer2.video.VideoFrameMetadataListener;
import com.yahoo.android.exoplayer2.video.VideoListener;
import com.yahoo.android.exoplayer2.video.VideoRendererEventListener;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * The player. No media is decoded: it prepares the media source, takes its timeline, runs the track
 * selection, reports its states to the listeners and moves the position with the clock while it
 * plays, up to the end of the window.
 */
public class SimpleExoPlayer implements ExoPlayer {
    protected final Renderer[] renderers;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final BandwidthMeter bandwidthMeter;
    private final Handler eventHandler;
    private final ComponentListener componentListener = new ComponentListener();
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoRendererEventListener> videoDebugListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<TextOutput> textOutputs = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<MetadataOutput> metadataOutputs = new CopyOnWriteArraySet<>();

    @Nullable private MediaSource mediaSource;
    private Timeline timeline = Timeline.EMPTY;
    @Nullable private Object manifest;
    private TrackSelectionArray trackSelections;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private int windowIndex;
    private long positionMs;
    private long positionUpdateRealtimeMs;
    private float volume = 1f;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    @Nullable private AudioAttributes audioAttributes;
    @Nullable private Surface surface;
    @Nullable private SurfaceHolder surfaceHolder;
    @Nullable private TextureView textureView;
    @Nullable private VideoFrameMetadataListener videoFrameMetadataListener;

    protected SimpleExoPlayer(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector,
                              LoadControl loadControl, BandwidthMeter bandwidthMeter,
                              @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, Looper looper) {
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        this.bandwidthMeter = bandwidthMeter;
        // No playback thread is made: the handler only goes to the renderers, and the player's own
        // listener calls below run directly on the caller's thread, while the library does its
        // work on an internal playback thread and posts events to the application thread.
        eventHandler = new Handler(looper);
        renderers = renderersFactory.createRenderers(eventHandler, componentListener, componentListener,
                componentListener, componentListener, drmSessionManager);
        for (int i = 0; i < renderers.length; i++) {
            renderers[i].setIndex(i);
        }
        trackSelections = new TrackSelectionArray(new com.yahoo.android.exoplayer2.trackselection.TrackSelection[renderers.length]);
        trackSelector.init(this::selectTracks, bandwidthMeter);
    }

    // Listeners.

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    public void addVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListeners.add(listener);
    }

    public void removeVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListeners.remove(listener);
    }

    public void addTextOutput(TextOutput listener) {
        textOutputs.add(listener);
    }

    public void removeTextOutput(TextOutput listener) {
        textOutputs.remove(listener);
    }

    public void addMetadataOutput(MetadataOutput listener) {
        metadataOutputs.add(listener);
    }

    public void removeMetadataOutput(MetadataOutput listener) {
        metadataOutputs.remove(listener);
    }

    public void setVideoFrameMetadataListener(VideoFrameMetadataListener listener) {
        videoFrameMetadataListener = listener;
        sendToRenderers(C.TRACK_TYPE_VIDEO, C.MSG_SET_VIDEO_FRAME_METADATA_LISTENER, listener);
    }

    public void clearVideoFrameMetadataListener(VideoFrameMetadataListener listener) {
        if (videoFrameMetadataListener == listener) {
            setVideoFrameMetadataListener(null);
        }
    }

    // Surfaces.

    public void setVideoSurface(@Nullable Surface surface) {
        this.surface = surface;
        sendToRenderers(C.TRACK_TYPE_VIDEO, C.MSG_SET_SURFACE, surface);
    }

    public void clearVideoSurface() {
        setVideoSurface(null);
    }

    public void clearVideoSurface(Surface surface) {
        if (surface != null && surface == this.surface) {
            setVideoSurface(null);
        }
    }

    public void setVideoSurfaceHolder(@Nullable SurfaceHolder surfaceHolder) {
        // Unlike the library, no callback is added to the holder: its surface is taken once, so a
        // surface created or destroyed later is not passed to the renderers.
        this.surfaceHolder = surfaceHolder;
        setVideoSurface(surfaceHolder == null ? null : surfaceHolder.getSurface());
    }

    public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null && surfaceHolder == this.surfaceHolder) {
            setVideoSurfaceHolder(null);
        }
    }

    public void setVideoSurfaceView(@Nullable SurfaceView surfaceView) {
        setVideoSurfaceHolder(surfaceView == null ? null : surfaceView.getHolder());
    }

    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        clearVideoSurfaceHolder(surfaceView == null ? null : surfaceView.getHolder());
    }

    public void setVideoTextureView(@Nullable TextureView textureView) {
        this.textureView = textureView;
        // The texture is read once and no listener is set on the view, so a texture that is not
        // yet available clears the video surface; the library waits for it through a listener.
        SurfaceTexture surfaceTexture = textureView == null ? null : textureView.getSurfaceTexture();
        setVideoSurface(surfaceTexture == null ? null : new Surface(surfaceTexture));
    }

    public void clearVideoTextureView(TextureView textureView) {
        if (textureView != null && textureView == this.textureView) {
            setVideoTextureView(null);
        }
    }

    // Audio.

    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        // The stub only stores the attributes: handleAudioFocus is ignored and nothing is sent to
        // the audio renderers, whereas the library passes them on and, when asked, manages audio
        // focus.
        this.audioAttributes = audioAttributes;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        sendToRenderers(C.TRACK_TYPE_AUDIO, C.MSG_SET_VOLUME, volume);
    }

    public float getVolume() {
        return volume;
    }

    // Playback.

    @Override
    public PlayerMessage createMessage(PlayerMessage.Target target) {
        return new PlayerMessage(target);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseSource();
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        if (resetState) {
            timeline = Timeline.EMPTY;
            manifest = null;
        }
        this.mediaSource = mediaSource;
        setPlaybackState(STATE_BUFFERING);
        loadControl.onPrepared();
        // The library prepares the source on its playback thread; here prepareSource is called
        // directly, so onSourceInfoRefreshed may already have run when prepare returns.
        mediaSource.prepareSource(this::onSourceInfoRefreshed, bandwidthMeter.getTransferListener());
    }

    private void onSourceInfoRefreshed(MediaSource source, Timeline timeline, @Nullable Object manifest) {
        boolean prepared = this.timeline.isEmpty();
        this.timeline = timeline;
        this.manifest = manifest;
        for (Player.EventListener listener : listeners) {
            listener.onTimelineChanged(timeline, manifest,
                    prepared ? TIMELINE_CHANGE_REASON_PREPARED : TIMELINE_CHANGE_REASON_DYNAMIC);
        }
        if (playbackState == STATE_BUFFERING) {
            selectTracks();
            // The state jumps straight to READY, or ENDED for an empty timeline, without loading
            // anything: the load control is never asked whether to start, unlike the library,
            // which stays in BUFFERING until enough is buffered.
            setPlaybackState(timeline.isEmpty() ? STATE_ENDED : STATE_READY);
        }
        if (playbackState != STATE_IDLE && !timeline.isEmpty()) {
            preparePeriod();
        }
    }

    /**
     * Creates and prepares the period of the current window, as the engine does before it loads it, and reports the
     * error that its preparation throws (the player goes idle). A stream's period, which the stand-in does not load,
     * is not made.
     */
    private void preparePeriod() {
        Timeline.Window window = timeline.getWindow(Math.min(windowIndex, timeline.getWindowCount() - 1), new Timeline.Window());
        Object uid = timeline.getPeriod(window.firstPeriodIndex, new Timeline.Period(), true).uid;
        MediaPeriod period;
        try {
            period = mediaSource.createPeriod(new MediaSource.MediaPeriodId(uid), null, 0);
        } catch (UnsupportedOperationException e) {
            return;
        }
        try {
            period.prepare(prepared -> { }, 0);
            period.maybeThrowPrepareError();
        } catch (IOException e) {
            setPlaybackState(STATE_IDLE);
            ExoPlaybackException error = ExoPlaybackException.createForSource(e);
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
        } finally {
            mediaSource.releasePeriod(period);
        }
    }

    private void selectTracks() {
        RendererCapabilities[] rendererCapabilities = new RendererCapabilities[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            rendererCapabilities[i] = renderers[i].getCapabilities();
        }
        try {
            // The track groups are always empty here, whereas the library selects from the groups
            // of the prepared period.
            trackSelections = trackSelector.selectTracks(rendererCapabilities, TrackGroupArray.EMPTY);
        } catch (ExoPlaybackException e) {
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(e);
            }
            return;
        }
        loadControl.onTracksSelected(renderers, TrackGroupArray.EMPTY, trackSelections);
        for (Player.EventListener listener : listeners) {
            listener.onTracksChanged(TrackGroupArray.EMPTY, trackSelections);
        }
    }

    private void setPlaybackState(int playbackState) {
        positionMs = getCurrentPosition();
        positionUpdateRealtimeMs = SystemClock.elapsedRealtime();
        this.playbackState = playbackState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            positionUpdateRealtimeMs = SystemClock.elapsedRealtime();
            this.playWhenReady = playWhenReady;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (Player.EventListener listener : listeners) {
                listener.onRepeatModeChanged(repeatMode);
            }
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekToDefaultPosition(int windowIndex) {
        long defaultPositionMs = windowIndex < timeline.getWindowCount()
                ? timeline.getWindow(windowIndex, new Timeline.Window()).defaultPositionUs / 1000 : 0;
        seekTo(windowIndex, defaultPositionMs);
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // The library throws IllegalSeekPositionException here, and also for a negative index,
        // which the stub lets through.
        if (!timeline.isEmpty() && windowIndex >= timeline.getWindowCount()) {
            throw new IllegalArgumentException("Window " + windowIndex + " is outside the timeline");
        }
        // Unlike the library, the playback state is kept rather than moved to BUFFERING,
        // TIME_UNSET becomes 0 instead of the window's default position, and the seek is reported
        // as processed at once.
        this.windowIndex = windowIndex;
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : positionMs;
        positionUpdateRealtimeMs = SystemClock.elapsedRealtime();
        for (Player.EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        for (Player.EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public void setPlaybackParameters(@Nullable PlaybackParameters playbackParameters) {
        positionMs = getCurrentPosition();
        positionUpdateRealtimeMs = SystemClock.elapsedRealtime();
        this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        for (Player.EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(this.playbackParameters);
        }
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        releaseSource();
        if (reset) {
            timeline = Timeline.EMPTY;
            manifest = null;
            windowIndex = 0;
            positionMs = 0;
        }
        loadControl.onStopped();
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseSource();
        for (Renderer renderer : renderers) {
            if (renderer.getState() != Renderer.STATE_DISABLED) {
                renderer.disable();
            }
        }
        loadControl.onReleased();
        playbackState = STATE_IDLE;
        eventHandler.removeCallbacksAndMessages(null);
    }

    private void releaseSource() {
        if (mediaSource != null) {
            mediaSource.releaseSource(this::onSourceInfoRefreshed);
            mediaSource = null;
        }
    }

    // State.

    @Override
    public int getRendererCount() {
        return renderers.length;
    }

    @Override
    public int getRendererType(int index) {
        return renderers[index].getTrackType();
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return trackSelections;
    }

    @Override
    @Nullable
    public Object getCurrentManifest() {
        return manifest;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return timeline.isEmpty() ? 0 : timeline.getWindow(windowIndex, new Timeline.Window()).firstPeriodIndex;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public int getNextWindowIndex() {
        if (timeline.isEmpty()) {
            return C.INDEX_UNSET;
        }
        if (repeatMode == REPEAT_MODE_ONE) {
            return windowIndex;
        }
        if (windowIndex + 1 < timeline.getWindowCount()) {
            return windowIndex + 1;
        }
        return repeatMode == REPEAT_MODE_ALL ? 0 : C.INDEX_UNSET;
    }

    @Override
    public int getPreviousWindowIndex() {
        if (timeline.isEmpty()) {
            return C.INDEX_UNSET;
        }
        if (repeatMode == REPEAT_MODE_ONE) {
            return windowIndex;
        }
        if (windowIndex > 0) {
            return windowIndex - 1;
        }
        return repeatMode == REPEAT_MODE_ALL ? timeline.getWindowCount() - 1 : C.INDEX_UNSET;
    }

    @Override
    public long getDuration() {
        return timeline.isEmpty() ? C.TIME_UNSET : timeline.getWindow(windowIndex, new Timeline.Window()).getDurationMs();
    }

    /**
     * While it plays, the position moves with the clock at the playback speed, up to the window's end.
     */
    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (playWhenReady && playbackState == STATE_READY) {
            position += (long) ((SystemClock.elapsedRealtime() - positionUpdateRealtimeMs) * playbackParameters.speed);
        }
        long durationMs = getDuration();
        // Position stops at the window's duration, but unlike the library the stub neither goes to
        // ENDED nor moves to the next window there.
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    /** Nothing is loaded ahead of the position. */
    @Override
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return !timeline.isEmpty() && timeline.getWindow(windowIndex, new Timeline.Window()).isDynamic;
    }

    @Override
    public boolean isPlayingAd() {
        // The stub plays no ads, so this is a fixed false and both ad indexes below are fixed at
        // INDEX_UNSET.
        return false;
    }

    @Override
    public int getCurrentAdGroupIndex() {
        return C.INDEX_UNSET;
    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return C.INDEX_UNSET;
    }

    @Override
    public long getContentDuration() {
        return getDuration();
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    private void sendToRenderers(int trackType, int messageType, @Nullable Object payload) {
        for (Renderer renderer : renderers) {
            if (renderer.getTrackType() == trackType) {
                createMessage(renderer).setType(messageType).setPayload(payload).send();
            }
        }
    }

    /**
     * Hands the renderers' callbacks on to the listeners added to the player.
     */
    private final class ComponentListener implements VideoRendererEventListener, AudioRendererEventListener,
            TextOutput, MetadataOutput {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            for (VideoListener listener : videoListeners) {
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
            for (VideoRendererEventListener listener : videoDebugListeners) {
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame(@Nullable Surface surface) {
            if (surface == SimpleExoPlayer.this.surface) {
                for (VideoListener listener : videoListeners) {
                    listener.onRenderedFirstFrame();
                }
            }
            for (VideoRendererEventListener listener : videoDebugListeners) {
                listener.onRenderedFirstFrame(surface);
            }
        }

        @Override
        public void onCues(List<Cue> cues) {
            for (TextOutput output : textOutputs) {
                output.onCues(cues);
            }
        }

        @Override
        public void onMetadata(Metadata metadata) {
            for (MetadataOutput output : metadataOutputs) {
                output.onMetadata(metadata);
            }
        }
    }
}
