/*
 * Logs ad-complete telemetry for the player's current media item. It walks every break that has
 * items and logs one AdCompleteTelemetryEvent for each item with a group key not yet marked. It
 * then marks that item, so later calls skip it.
 */
package com.dratemex.mobile.client.android.player;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;

import java.util.List;

public class AdBreakManager {
    private final VDMSPlayerImpl player;

    public AdBreakManager(@NonNull VDMSPlayerImpl player) {
        this.player = player;
    }

    private boolean hasValidBreak(Break adBreak) {
        return adBreak != null && adBreak.hasBreakItems();
    }

    public boolean doesCurrentMediaItemHasBreaks() {
        return this.player.getCurrentMediaItem() != null && this.player.getCurrentMediaItem().hasBreaks();
    }

    public void logAdCompleteTelemetryEvent() {
        if (doesCurrentMediaItemHasBreaks()) {
            // Null breaks and breaks without items are passed over by hasValidBreak.
            for (Break adBreak : (List<Break>) this.player.getCurrentMediaItem().getBreaks()) {
                if (hasValidBreak(adBreak)) {
                    for (BreakItem adBreakItem : (List<BreakItem>) adBreak.getBreakItems()) {
                        // Items without a group key never log. The AD_EVENT_FIRED marker is set
                        // right after logging, so repeated calls do not log the same item again.
                        if (adBreakItem.getGroupKey() != null && !"AD_EVENT_FIRED".equals(adBreakItem.getEventFired())) {
                            this.player.logEvent(new AdCompleteTelemetryEvent(this.player.getCurrentMediaItem(), adBreakItem, adBreakItem.getGroupKey()));
                            adBreakItem.setEventFired("AD_EVENT_FIRED");
                        }
                    }
                }
            }
        }
    }
}
