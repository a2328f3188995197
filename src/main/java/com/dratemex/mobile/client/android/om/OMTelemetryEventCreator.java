package com.dratemex.mobile.client.android.om;

import android.graphics.Rect;
import android.view.View;

import com.iab.omid.library.verizonmedia1.adsession.VerificationScriptResource;
import com.iab.omid.library.verizonmedia1.adsession.video.Position;
import com.dratemex.mobile.client.android.analytics.OMStickyParameters;
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds one telemetry event per ad event from the values set beforehand and sends it through the
 * player.
 */
public class OMTelemetryEventCreator {

    /*
       Usage sequence:
       1) setPosition
       2) setAdView
       3) setAdDuration
       4) sendEvent -> this create stickyParameters, holds onto parameters, creates adTelemetryEvent (which is then sent)
     */

    private View adView;
    private float adDuration;
    private Position position;

    private Map<String, Object> parameters;
    private final OMCustomReferenceData customReferenceData;
    /**
     * A single static Rect shared by all instances. buildEvent fills it and getVisibleFraction
     * reads it, so both must stay on one thread.
     */
    private static final Rect visibleRect = new Rect();
    private OMAdTelemetryEvent adTelemetryEvent;
    private OMStickyParameters stickyParameters;
    private VDMSPlayer player;
    private OMEventPublisherToOM omPublisher;


    /**
     * Leaves player and omPublisher null. getVerificationHosts then returns null, and sendEvent
     * fails at logEvent.
     */
    OMTelemetryEventCreator(OMCustomReferenceData customReferenceData) {
        this.customReferenceData = customReferenceData;
    }

    /**
     * Use this constructor for normal operation
     * @param customReferenceData data on the ad we want to represent
     * @param player to send the event to
     * @param omPublisher provides information about the
     *                    ad (used to generate some of the parameters)
     */
    OMTelemetryEventCreator(OMCustomReferenceData customReferenceData, VDMSPlayer player, OMEventPublisherToOM omPublisher) {
        this(customReferenceData);
        this.player = player;
        this.omPublisher = omPublisher;
    }

    private void putEventName(String eventName, Map<String, Object> parameterMap) {
        parameterMap.put(OathAdAnalytics.OM_KEY_EVENT.toString(), eventName);
    }

    private View getAdView() {
        return adView;
    }

    private float getAdDuration() {
        return adDuration;
    }

    private String getVerificationHosts() {
        if (omPublisher != null) {
            List<VerificationScriptResource> verificationScriptResources = omPublisher.getVerificationResources();
            StringBuilder sb = new StringBuilder();

            // Hosts are joined with commas, e.g. "a.com,b.com". An empty list gives "".
            Iterator<VerificationScriptResource> iterator = verificationScriptResources.iterator();
            while (iterator.hasNext()) {
                VerificationScriptResource verificationScriptResource = iterator.next();
                sb.append(verificationScriptResource.getResourceUrl().getHost());
                if (iterator.hasNext())
                    sb.append(",");
            }

            return sb.toString();
        }

        return null;
    }

    private String getPartnerName() {
        // Requires OMSDK to have been created.
        return OMSDK.getINSTANCE().getPartner().getName();
    }

    private Position getPosition() {
        return position;
    }

    private double getVisibleFraction() {
        // fraction of the ad view's height that is visible, rounded to two decimals

        float visibleHeight = visibleRect.height();
        float origHeight = getAdView().getHeight();

        // E.g. 150 of 200 pixels visible gives 0.75, and 2 of 3 gives 0.67. A zero-height view
        // with nothing visible gives NaN, which rounds to 0.0.
        float fraction = visibleHeight / origHeight;

        double fractionRounded = Math.round(fraction * 100.0) / 100.0;
        return fractionRounded;
    }

    void sendEvent(String eventName, Map<String, Object> parameterMap) {
        // The name goes into the caller's map. Sticky parameters are rebuilt for each event, and
        // both fields are set before createEvent reads them.
        putEventName(eventName, parameterMap);
        stickyParameters = createStickyParameters();
        parameters = parameterMap;
        adTelemetryEvent = createEvent();
        player.logEvent(adTelemetryEvent);
    }

    /**
     * Builds the telemetry event from the given parameters and the current ad view state.
     *
     * @param parameterMap event parameters
     * @param stickyParameters parameters shared by all events of the ad
     * @return the event to send
     */
    OMAdTelemetryEvent buildEvent(Map<String, Object> parameterMap, OMStickyParameters stickyParameters) {
        // Must run before getVisibleFraction reads the shared Rect. Needs the ad view and position
        // already set.
        getAdView().getLocalVisibleRect(visibleRect);

        return new OMAdTelemetryEvent(
                (int) getAdDuration(),
                parameterMap,
                customReferenceData,
                getPosition().toString(),
                getVisibleFraction(),
                stickyParameters);
    }

    OMAdTelemetryEvent createEvent() {
        return buildEvent(this.parameters, this.stickyParameters);
    }

    OMStickyParameters createStickyParameters() {
        // Without reference data there are no sticky parameters, and null is passed on to the
        // event.
        return (customReferenceData != null)
                ? new OMStickyParameters(customReferenceData, getVerificationHosts(), getPartnerName(), OMSDK.getServiceScriptVersion())
                : null;
    }

    public void setAdDuration(float adDuration) {
        this.adDuration = adDuration;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }



    public void setPosition(Position position) {
        this.position = position;
    }

}
