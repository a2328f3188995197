/*
 * Turns measurement outcomes into events that are logged through the player. i logs a debug event
 * for the reference data passed to it, and lists each verification resource as vendorKey@host. g
 * and e log a warning and an error tagged with the OM code and source, and both name the reference
 * data given to the constructor.
 */
package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.OPSSDebugEventOM;
import com.dratemex.mobile.client.android.analytics.events.player.VideoOMErrorEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.iab.omid.library.verizonmedia1.adsession.VerificationScriptResource;

import java.util.List;

/**
 * Reports what happens to the open measurement of an ad through the player's telemetry (which goes
 * on to the BATS beacons): i tells of a session that started, g of a VAST verification entry that
 * was ignored (a warning), e of a publisher's failure (an OM error).
 */
public class BATSErrorLogger {
    /**
     * The same code is used by both the warning event and the error event.
     */
    static final String OM_ERROR_CODE = "OM";

    private final VDMSPlayer player;
    private final OMCustomReferenceData customReferenceData;

    public BATSErrorLogger(VDMSPlayer player, OMCustomReferenceData customReferenceData) {
        this.player = player;
        this.customReferenceData = customReferenceData;
    }

    public void i(OMCustomReferenceData customReferenceData, List<VerificationScriptResource> verificationResources) {
        StringBuilder hosts = new StringBuilder();
        for (VerificationScriptResource resource : verificationResources) {
            // A comma goes before every entry except the first, so two resources give
            // vendorA@hostA,vendorB@hostB, and an empty list leaves nothing after
            // verificationResources=.
            if (hosts.length() > 0) hosts.append(',');
            hosts.append(resource.getVendorKey()).append('@').append(resource.getResourceUrl().getHost());
        }
        OPSSDebugEventOM event = new OPSSDebugEventOM(customReferenceData);
        event.setTextToForward("session started verificationResources=" + hosts);
        player.logEvent(event);
    }

    public void g(String reason, String verificationScriptURL, String vendorKey, String verificationParameters, String json) {
        // The reference data is concatenated through its toString. The json part is left out when
        // it is empty, but json must not be null, since isEmpty is called on it.
        player.logEvent(new VideoWarnEvent(OM_ERROR_CODE, "Ignored VAST entry for " + customReferenceData
                + " reason=" + reason
                + " verificationScriptURL=" + verificationScriptURL
                + " vendorKey=" + vendorKey
                + " verificationParameters=" + verificationParameters
                + (json.isEmpty() ? "" : " json=" + json), EventSourceType.OM_AD_SRC));
    }

    public void e(Throwable throwable) {
        // The throwable is concatenated through its toString, which gives its class name and
        // message but no stack trace.
        player.logEvent(new VideoOMErrorEvent(OM_ERROR_CODE, customReferenceData + " " + throwable, EventSourceType.OM_AD_SRC));
    }
}
