package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener;
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener;

/**
 * A video player: what it plays, where it is, and the listeners it reports to.
 */
public interface VDMSPlayer {

    String getPlayerId();

    EngineState getEngineState();

    MediaItem getCurrentMediaItem();

    BreakItem getCurrentBreakItem();

    long getCurrentPositionMs();

    long getDurationMs();

    boolean isLive();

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
}
