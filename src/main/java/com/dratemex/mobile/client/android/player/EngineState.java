package com.dratemex.mobile.client.android.player;

/**
 * Which state the playback engine of a player is in.
 */
public interface EngineState {

    boolean inIdleState();

    boolean inInitializingState();

    boolean inInitializedState();

    boolean inPreparingState();

    boolean inPreparedState();

    boolean inPlayingState();

    boolean inPausedState();

    boolean inCompleteState();

    boolean inErrorState();

    /**
     * The engine exists and has not been released.
     */
    boolean inAliveState();
}
