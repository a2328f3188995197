// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    private final String vendorKey;
    private final URL resourceUrl;
    private final String verificationParameters;

    private VerificationScriptResource(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey,
            URL resourceUrl, String verificationParameters) {
        if (resourceUrl == null) throw new IllegalArgumentException("Resource URL is required");
        return new VerificationScriptResource(vendorKey, resourceUrl, verificationParameters);
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public URL getResourceUrl() {
        return resourceUrl;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }
}
