// Stand-in for Flurry's OathConsent (the Oath edition of the Flurry SDK, which no registry serves): a Flurry
// consent made from a privacy consent record.
package com.flurry.android.oath;

import com.flurry.android.Consent;

import java.util.HashMap;
import java.util.Map;

public class OathConsent extends Consent {
    /** Whether the consent came from the Oath privacy flow. */
    private final boolean isOathConsent;

    public OathConsent(boolean isOathConsent, boolean isGdprScope, Map<String, String> consentStrings) {
        this.isOathConsent = isOathConsent;
        this.isGdprScope = isGdprScope;
        this.consentStrings = consentStrings == null ? new HashMap<>() : new HashMap<>(consentStrings);
    }

    public boolean isOathConsent() {
        return isOathConsent;
    }
}
