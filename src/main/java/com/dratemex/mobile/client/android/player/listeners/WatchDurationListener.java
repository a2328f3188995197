package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;


/**
 * Adds up the time the user watched: each forward step of the play time no longer than two clock
 * ticks (a seek or a stall is a longer step, and a step back is none).
 */
public class WatchDurationListener extends PlaybackPlayTimeChangedListener.Base {

    private final VDMSPlayerImpl player;
    private long lastPlayTimeMs = -1;
    private long durationWatchedMs;

    public WatchDurationListener(VDMSPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void onPlayTimeChanged(long currentPlayTimeMs, long maxPlayTimeMs) {
        long stepMs = currentPlayTimeMs - lastPlayTimeMs;
        if (lastPlayTimeMs >= 0 && stepMs > 0 && stepMs <= 2 * player.getPlaybackClockTickIntervalMs()) {
            durationWatchedMs += stepMs;
        }
        lastPlayTimeMs = currentPlayTimeMs;
    }

    public long getDurationWatchedMs() {
        return durationWatchedMs;
    }
}
