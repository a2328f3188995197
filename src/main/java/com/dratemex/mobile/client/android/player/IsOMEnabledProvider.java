package com.dratemex.mobile.client.android.player;

/**
 * Says whether Open Measurement is on for the player's ads.
 */
public interface IsOMEnabledProvider {

    boolean isOMEnabled();
}
