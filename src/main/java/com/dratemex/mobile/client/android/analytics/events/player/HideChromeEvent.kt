/*
 * Data-free telemetry event typed HIDE_CHROME; processing ignores the collector, which may be
 * null.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class HideChromeEvent : TelemetryEvent() {

    override fun type(): String {
        return TelemetryEventType.HIDE_CHROME.toString()
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector?) {
    }
}
