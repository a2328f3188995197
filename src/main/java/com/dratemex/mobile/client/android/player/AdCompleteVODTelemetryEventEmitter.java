package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;

/**
 * In video on demand, logs the ad-complete events of the item's watched ads each time playback
 * goes back from an ad to the content.
 */
public class AdCompleteVODTelemetryEventEmitter extends PlaybackEventListener.Base {

    private static final int CONTENT = 0;
    private final VDMSPlayerImpl player;
    private final AdBreakManager adBreakManager;

    public AdCompleteVODTelemetryEventEmitter(VDMSPlayerImpl player) {
        this.player = player;
        this.adBreakManager = new AdBreakManager(player);
    }

    @Override
    public void onContentChanged(int contentType, MediaItem mediaItem, BreakItem breakItem) {
        super.onContentChanged(contentType, mediaItem, breakItem);
        if (contentType == CONTENT && !player.isLive()) {
            adBreakManager.logAdCompleteTelemetryEvent();
        }
    }
}
