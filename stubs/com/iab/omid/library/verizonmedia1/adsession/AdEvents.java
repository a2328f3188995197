// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.adsession;

public final class AdEvents {
    private final AdSession session;
    private boolean impressionOccurred;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is required");
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        impressionOccurred = true;
    }
}
