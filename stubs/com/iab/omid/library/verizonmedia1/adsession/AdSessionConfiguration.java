// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.adsession;

public final class AdSessionConfiguration {
    final Owner impressionOwner;
    final Owner videoEventsOwner;
    final boolean isolateVerificationScripts;

    private AdSessionConfiguration(Owner impressionOwner, Owner videoEventsOwner, boolean isolate) {
        this.impressionOwner = impressionOwner;
        this.videoEventsOwner = videoEventsOwner;
        this.isolateVerificationScripts = isolate;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(Owner impressionOwner, Owner videoEventsOwner,
            boolean isolateVerificationScripts) {
        if (impressionOwner == null || impressionOwner == Owner.NONE) {
            throw new IllegalArgumentException("Impression owner is required");
        }
        return new AdSessionConfiguration(impressionOwner, videoEventsOwner == null ? Owner.NONE : videoEventsOwner,
                isolateVerificationScripts);
    }
}
