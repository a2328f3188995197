package com.dratemex.android.exoplayer2.abr;

/**
 * Told each time the switch manager selects a track, with the analytics of that selection.
 */
public interface YSwitchManagerListener {

    void onSelectedTrackUpdated(AbrAnalytics abrAnalytics);
}
