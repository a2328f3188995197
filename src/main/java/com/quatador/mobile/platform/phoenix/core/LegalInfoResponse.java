package com.quatador.mobile.platform.phoenix.core;

/**
 * Where the terms of service and the privacy policy are.
 */
class LegalInfoResponse {
    private final String termsUrl;
    private final String privacyUrl;

    LegalInfoResponse(String termsUrl, String privacyUrl) {
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    String getTermsUrl() {
        return termsUrl;
    }

    String getPrivacyUrl() {
        return privacyUrl;
    }
}
