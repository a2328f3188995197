/*
 * Bundles what is known about one open measurement callback of an ad into an immutable event;
 * every field is set once in the constructor and read back through getters, and type() yields
 * OM_AD_EVENT.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.OMStickyParameters;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;

import java.util.Map;

/**
 * An open measurement event of an ad: its parameters (the event name among them), the ad's duration,
 * position and visible fraction, and the parameters sticky to the ad.
 */
public class OMAdTelemetryEvent extends TelemetryEvent {
    /**
     * An int, so callers must round or truncate any fractional duration before passing it; its
     * unit is set by the caller.
     */
    private final int adDuration;
    /**
     * The map reference is kept as given, not copied, so changes the caller makes afterwards are
     * visible through getOmEventParams.
     */
    private final Map<String, Object> omEventParams;
    private final OMCustomReferenceData customReferenceData;
    private final String position;
    private final double visibleFraction;
    /**
     * May be null; getStickyParameters hands that null on, so readers must check it.
     */
    @Nullable
    private final OMStickyParameters stickyParameters;

    public OMAdTelemetryEvent(int adDuration, Map<String, Object> omEventParams, OMCustomReferenceData customReferenceData,
                              String position, double visibleFraction, @Nullable OMStickyParameters stickyParameters) {
        this.adDuration = adDuration;
        this.omEventParams = omEventParams;
        this.customReferenceData = customReferenceData;
        this.position = position;
        this.visibleFraction = visibleFraction;
        this.stickyParameters = stickyParameters;
    }

    public int getAdDuration() {
        return adDuration;
    }

    public Map<String, Object> getOmEventParams() {
        return omEventParams;
    }

    public OMCustomReferenceData getCustomReferenceData() {
        return customReferenceData;
    }

    public String getPosition() {
        return position;
    }

    public double getVisibleFraction() {
        return visibleFraction;
    }

    @Nullable
    public OMStickyParameters getStickyParameters() {
        return stickyParameters;
    }

    @Override
    public String type() {
        return TelemetryEventType.OM_AD_EVENT.toString();
    }

    /**
     * Empty, so this event never reaches an AnalyticsCollector through dispatch.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
