package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;

/**
 * A line for the OPSS debug overlay about the open measurement of an ad: the text to show, and the
 * ad it is about.
 */
public class OPSSDebugEventOM extends TelemetryEvent {
    private final OMCustomReferenceData customReferenceData;
    private String textToForward;

    public OPSSDebugEventOM(OMCustomReferenceData customReferenceData) {
        this.customReferenceData = customReferenceData;
    }

    public OMCustomReferenceData getCustomReferenceData() {
        return customReferenceData;
    }

    public String getTextToForward() {
        return textToForward;
    }

    public void setTextToForward(String textToForward) {
        this.textToForward = textToForward;
    }

    @Override
    public String type() {
        return TelemetryEventType.OPSS_DEBUG_OM.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
