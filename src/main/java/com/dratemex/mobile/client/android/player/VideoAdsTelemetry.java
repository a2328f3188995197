/*
 * Turns each ad-break beacon into an AdBreakEvent, carrying the beacon's name and data, and logs
 * it on the wrapped player together with that player's current media item and current break item,
 * both read at the moment the beacon arrives.
 */
package com.dratemex.mobile.client.android.player;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.analytics.events.player.AdBreakEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdBreakEventListener;

import java.util.Map;

public class VideoAdsTelemetry implements AdBreakEventListener {
    @NonNull
    private final VDMSPlayer vdmsPlayer;

    public VideoAdsTelemetry(@NonNull VDMSPlayer vdmsPlayer) {
        this.vdmsPlayer = vdmsPlayer;
    }

    @NonNull
    public VDMSPlayer getVdmsPlayer() {
        return vdmsPlayer;
    }

    @Override
    public void onBeacon(@NonNull String name, @NonNull Map<String, Object> data) {
        if (vdmsPlayer == null) {
            return;
        }
        vdmsPlayer.logEvent(new AdBreakEvent(
            name,
            data,
            vdmsPlayer.getCurrentMediaItem(),
            vdmsPlayer.getCurrentBreakItem()
        ));
    }
}
