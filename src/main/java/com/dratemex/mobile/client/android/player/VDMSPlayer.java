/*
 * The contract that the rest of the SDK codes against: loading and controlling media, reading
 * position, track, bitrate and ad state, attaching output surfaces, and registering listeners.
 * Most listener kinds are registered and unregistered in add and remove pairs; the media item
 * response listener has a single setter. In this document, the client-side OM factory subscribes
 * through addTelemetryListener and reads isMuted, and PlaybackClock reads the engine state,
 * position and duration on each tick. The audio-language adapter reads getAudioTracks and attaches
 * itself through addMultiAudioTrackListener only while it has listeners.
 */
package com.dratemex.mobile.client.android.player;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.player.extensions.AudioAttrs;
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseListener;
import com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventListener;
import com.dratemex.mobile.client.android.player.listeners.CueListener;
import com.dratemex.mobile.client.android.player.listeners.MultiAudioLanguageListener;
import com.dratemex.mobile.client.android.player.listeners.MultiAudioTrackListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackPerformanceListener;
import com.dratemex.mobile.client.android.player.listeners.QoSEventListener;
import com.dratemex.mobile.client.android.player.listeners.VideoFrameMetadataListener;
import com.dratemex.mobile.client.android.player.listeners.VideoTrackListener;
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface;
import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener;
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener;

import java.util.List;
import java.util.Set;

/**
 * A video player: what it plays, where it is, and the listeners it reports to.
 */
public interface VDMSPlayer {

    String getPlayerId();

    /**
     * PlaybackClock asks the returned state for inPlayingState on every tick to decide whether to
     * report.
     */
    EngineState getEngineState();

    MediaItem getCurrentMediaItem();

    BreakItem getCurrentBreakItem();

    /**
     * The bitmap arrives through the listener, and that listener gets null when there is no
     * surface to capture.
     */
    void getCurrentBitmap(BitmapFetchTask.Listener listener, int width);

    /**
     * PlaybackClock passes this position and the duration below to its listener as they are, both
     * in milliseconds.
     */
    long getCurrentPositionMs();

    long getDurationMs();

    boolean isLive();

    /**
     * The client-side OM factory reads this once at ad start to send a volume of 0 or 1.
     */
    boolean isMuted();

    boolean isPlayingAd();

    boolean hasPlaybackBegun();

    void play();

    void pause();

    void seek(long positionMs);

    /**
     * Plays the current item again after an error.
     */
    void retry();

    void release();

    /**
     * Hands the event to the player's telemetry listeners.
     */
    void logEvent(TelemetryEvent telemetryEvent);

    void addTelemetryListener(TelemetryListener telemetryListener);

    void removeTelemetryListener(TelemetryListener telemetryListener);

    void addPlaybackEventListener(PlaybackEventListener playbackEventListener);

    void removePlaybackEventListener(PlaybackEventListener playbackEventListener);

    void addPlaybackPlayTimeChangedListener(PlaybackPlayTimeChangedListener playTimeListener);

    void removePlaybackPlayTimeChangedListener(PlaybackPlayTimeChangedListener playTimeListener);

    void addVDMSPlayerListener(VDMSPlayerListener listener);

    void removeVDMSPlayerListener(VDMSPlayerListener listener);

    /**
     * A snapshot returned here is what restorePlayerState accepts.
     */
    VDMSPlayerStateSnapshot getPlayerState();

    void restorePlayerState(VDMSPlayerStateSnapshot playerState);

    void connectToMediaSession(MediaSessionCompat mediaSession);

    int getAdGroupCount();

    int getAdGroupIndex();

    List<MediaItem> getAllMediaItems();

    float getAudioLevel();

    /**
     * The language adapter treats a null result as no tracks and reads each track's language and
     * selection flag.
     */
    List<MediaTrack> getAudioTracks();

    long getBufferedDurationMs();

    int getCurrentContentType();

    /**
     * Both bitrate getters are named in bits per second (Bps), like setMaxBitrate's parameter.
     */
    long getCurrentIndicatedBitRateBps();

    long getCurrentObservedBitRateBps();

    int getDroppedFrameCount();

    long getDurationWatchedMs();

    long getMaxBitrateBps();

    boolean getPlayWhenReady();

    boolean isLiveScrubbing();

    boolean isPlaybackReady();

    boolean isReadyToSetDataSource();

    boolean isReleased();

    void prepareForViewDetach();

    boolean renderedFirstFrame();

    void setAudioAttributes(AudioAttrs attrs);

    void setAudioLevel(float level);

    void setMaxBitrate(int bitrateBps);

    /**
     * The parameter name playWhenReady2 is kept as it stands.
     */
    void setPlayWhenReady(boolean playWhenReady2);

    /**
     * A default PlaybackParameters has speed 1.0, which is normal speed.
     */
    void setPlaybackParameter(PlaybackParameters playbackParameter);

    void setPlaybackSurface(PlaybackSurface playbackSurface);

    void setPlayerConfig(PlayerConfig playerConfig);

    /**
     * There are two setSource overloads: this one takes one item, and the one near the end takes a
     * list.
     */
    void setSource(MediaItem mediaItem);

    void addMediaSources(List<MediaItem> mediaItemRef);

    void setVideoSurface(Surface surface);

    void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    void setVideoSurfaceView(SurfaceView surfaceView);

    void setVideoTextureView(TextureView textureView);

    void skipAd();

    /**
     * The skip parameters are named in microseconds (Us), while seek and the position getters use
     * milliseconds (Ms).
     */
    void skipNextVideo(long durationUs);

    void skipPreviousVideo(long durationUs);

    void stop();

    void addClosedCaptionsEventListener(ClosedCaptionsEventListener cCEventListener);

    void addCueListener(CueListener cueListener);

    void addMultiAudioLanguageListener(MultiAudioLanguageListener multiAudioListener);

    /**
     * The audio-language adapter adds itself here on its first language listener and removes
     * itself through the matching remove method when its last one leaves.
     */
    void addMultiAudioTrackListener(MultiAudioTrackListener multiAudioListener);

    void addPlaybackPerformanceListener(PlaybackPerformanceListener playerListener);

    void addQoSEventListener(QoSEventListener qosListener);

    void addVideoAPITelemetryListener(VideoAPITelemetryListener videoApiTelemetryListener);

    void addVideoFrameMetaDataListener(VideoFrameMetadataListener videoTrackListener);

    void addVideoTrackListener(VideoTrackListener videoTrackListener);

    /**
     * With no argument this clears the current surface; the overload below takes the surface to
     * clear.
     */
    void clearVideoSurface();

    void clearVideoSurface(Surface surface);

    void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    void clearVideoSurfaceView(SurfaceView surfaceiView);

    void clearVideoTextureView(TextureView textureView);

    Set<String> getAudioLanguages();

    String getCurrentAudioLanguage();

    void removeClosedCaptionsEventListener(ClosedCaptionsEventListener cCEventListener);

    void removeCueListener(CueListener cueListener);

    void removeMultiAudioLanguageListener(MultiAudioLanguageListener multiAudioListener);

    void removeMultiAudioTrackListener(MultiAudioTrackListener multiAudioListener);

    void removePlaybackPerformanceListener(PlaybackPerformanceListener performanceListener);

    void removeQoSEventListener(QoSEventListener qosListener);

    void removeVideoAPITelemetryListener(VideoAPITelemetryListener videoApiTelemetryListener);

    void removeVideoFrameMetaDataListener(VideoFrameMetadataListener videoTrackListener);

    void removeVideoTrackListener(VideoTrackListener videoTrackListener);

    void setSource(List<MediaItem> mediaItemRef);

    /**
     * Gives the current item's break positions and whether each break has been watched, as
     * AdBreaksProvider defines them.
     */
    AdBreaksProvider getAdBreaks();

    void setMediaItemResponseListener(MediaItemResponseListener mediaItemResponseListener);
}
