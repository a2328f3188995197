package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent;

/**
 * Reports the faults found in live in-stream ad data as warnings of the player's telemetry (which
 * goes on to the BATS beacons).
 */
public class OMBatsErrorLog {

    private final VDMSPlayerImpl player;

    public OMBatsErrorLog(VDMSPlayerImpl player) {
        this.player = player;
    }

    public void logDashTooManyEventMessages(int count) {
        logWarning("expected 1 event message in the DASH event stream, found " + count);
    }

    public void logDuplicateEventIdInLiveInStreamBreakManager(long eventId) {
        logWarning("duplicate live in-stream break event id " + eventId);
    }

    public void logWarning(String message) {
        player.logEvent(new VideoWarnEvent("OM", message, EventSourceType.VIDEO_SRC));
    }
}
