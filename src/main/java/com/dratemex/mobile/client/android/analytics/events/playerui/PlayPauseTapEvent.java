/*
 * Records a tap on the play or pause control, with the action as a string. It is tagged with
 * PLAY_PAUSE_TAP, and unlike most UI events it forwards itself to the collector when processed.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui;

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

/**
 * Sent when the user taps play or pause; the action is "play" or "pause".
 */
public class PlayPauseTapEvent extends TelemetryEvent {
    /**
     * Any string is accepted, including null, because nothing here checks it against the expected
     * values.
     */
    private final String action;

    public PlayPauseTapEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    @Override
    public String type() {
        return TelemetryEventType.PLAY_PAUSE_TAP.toString();
    }

    /**
     * Double dispatch: because `this` is typed as PlayPauseTapEvent, Java picks the collector's
     * most specific overload that accepts it.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
        analyticsCollector.processTelemetryEvent(this);
    }
}
