package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.analytics.PlayerSession;
import com.dratemex.mobile.client.android.analytics.VideoSession;

/**
 * An event the player sends to its telemetry listeners. The player stamps each one with its ad,
 * live and position state, and its telemetry decorator with the player and video sessions, before it
 * is handed on; {@link #processTelemetryEvent} lets an
 * {@link AnalyticsCollector} take the event by its own type.
 */
public abstract class TelemetryEvent {
    private final long timestamp = System.currentTimeMillis();
    private boolean playingAd;
    private boolean live;
    private long rawCurrentPositionMs;
    private PlayerSession playerSession;
    private VideoSession videoSession;

    public abstract String type();

    public abstract void processTelemetryEvent(AnalyticsCollector analyticsCollector);

    /**
     * Wall-clock time at which the event was made.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isPlayingAd() {
        return playingAd;
    }

    public void setPlayingAd(boolean playingAd) {
        this.playingAd = playingAd;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public long getRawCurrentPositionMs() {
        return rawCurrentPositionMs;
    }

    public void setRawCurrentPositionMs(long rawCurrentPositionMs) {
        this.rawCurrentPositionMs = rawCurrentPositionMs;
    }

    public PlayerSession getPlayerSession() {
        return playerSession;
    }

    public void setPlayerSession(PlayerSession playerSession) {
        this.playerSession = playerSession;
    }

    public VideoSession getVideoSession() {
        return videoSession;
    }

    public void setVideoSession(VideoSession videoSession) {
        this.videoSession = videoSession;
    }

    @Override
    public String toString() {
        return type() + "{timestamp=" + timestamp + ", playingAd=" + playingAd + ", live=" + live
                + ", rawCurrentPositionMs=" + rawCurrentPositionMs + "}";
    }
}
