package com.dratemex.mobile.client.android.analytics.events.player;

import android.net.Uri;

/**
 * Sent when a network request of the player completes: what it asked for and how long it took.
 */
public class NetworkRequestEvent extends TelemetryEvent {
    private Uri uri;
    private long latency;

    public NetworkRequestEvent setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public NetworkRequestEvent setLatency(long latency) {
        this.latency = latency;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public long getLatency() {
        return latency;
    }

    @Override
    public String type() {
        return TelemetryEventType.NETWORK_REQUEST.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
