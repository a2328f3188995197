// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.adsession;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    private final Partner partner;
    private final String omidJsScriptContent;
    private final List<VerificationScriptResource> verificationScriptResources;
    private final String customReferenceData;

    private AdSessionContext(Partner partner, String omidJsScriptContent,
                             List<VerificationScriptResource> resources, String customReferenceData) {
        this.partner = partner;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = new ArrayList<>(resources);
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> resources, String customReferenceData) {
        if (partner == null || resources == null) throw new IllegalArgumentException("Partner and resources are required");
        return new AdSessionContext(partner, omidJsScriptContent, resources, customReferenceData);
    }

    public Partner getPartner() {
        return partner;
    }

    public List<VerificationScriptResource> getVerificationScriptResources() {
        return verificationScriptResources;
    }

    public String getCustomReferenceData() {
        return customReferenceData;
    }

    /** The web view that runs the measurement service: none here, as no service runs. */
    public WebView getWebView() {
        return null;
    }
}
