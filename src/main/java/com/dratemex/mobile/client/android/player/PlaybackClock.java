/*
 * Bridges the media clock to a single play time listener: each tick reads the player's position
 * and duration and passes them on. Ticks send nothing unless a listener is set and the engine is
 * in its playing state, so paused, buffering or idle ticks stay silent.
 */
package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener;
import com.dratemex.mobile.client.android.player.util.Clock;

/**
 * On each tick of the media clock while the player plays, tells the play time listener the
 * position and the duration.
 */
public class PlaybackClock implements Clock.ClockEventListener {

    private final VDMSPlayer player;
    private PlayerConfig playerConfig;
    /**
     * Only one listener is held; setting another replaces it, and setting null stops the updates.
     */
    private PlaybackPlayTimeChangedListener playTimeChangedListener;

    public PlaybackClock(VDMSPlayer player, PlayerConfig playerConfig) {
        this.player = player;
        this.playerConfig = playerConfig;
    }

    public void setPlaybackPlayTimeChangedListener(PlaybackPlayTimeChangedListener listener) {
        this.playTimeChangedListener = listener;
    }

    public void updatePlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    @Override
    public void onTick(String clockName) {
        // For example, a tick at 12500 ms into a 60000 ms item calls onPlayTimeChanged(12500,
        // 60000).
        if (playTimeChangedListener != null && player.getEngineState().inPlayingState()) {
            playTimeChangedListener.onPlayTimeChanged(player.getCurrentPositionMs(), player.getDurationMs());
        }
    }
}
