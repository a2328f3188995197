package com.dratemex.mobile.client.android.player;

import java.util.List;

/**
 * The ad breaks of the current item: their positions, and whether each one has been watched.
 */
public interface AdBreaksProvider {

    List<Integer> getAdBreaksTime();

    boolean hasWatchedAdBreak(Integer adBreakPositionInMs);
}
