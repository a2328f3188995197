/*
 * Decides IAB consent from two parsed consent strings in a consent record. It grants consent only
 * when both keys are present, the purpose string has at least 5 characters, the vendor string has
 * at least 77, and the characters at purpose index 0, purpose index 4 and vendor index 76 each
 * read as the digit 1.
 */
package com.quatador.mobile.analytics;

import java.util.Map;

class IABConsentRecord {
    static boolean hasIabConsent(Map<String, String> consentRecord) {
        boolean hasConsent = false;
        if (consentRecord != null
                && consentRecord.containsKey("iabParsedPurposeConsents")
                && consentRecord.containsKey("iabParsedVendorConsents") ) {
            // These length checks keep charAt(4) and charAt(76) below in range.
            if (consentRecord.get("iabParsedPurposeConsents").length() >= 5
                    && consentRecord.get("iabParsedVendorConsents").length() >= 77){
                String purposeConsents = consentRecord.get("iabParsedPurposeConsents");

                int deviceAccessConsent = Character.getNumericValue(purposeConsents.charAt(0));
                // getNumericValue gives -1 for a character that is not a digit, so letters and
                // symbols fail this 0-to-1 check.
                if(deviceAccessConsent >= 0 && deviceAccessConsent <= 1) {
                    int contentMeasurementConsent = Character.getNumericValue(purposeConsents.charAt(4));
                    if(contentMeasurementConsent >= 0 && contentMeasurementConsent <= 1) {
                        int euVendorConsent = Character.getNumericValue(consentRecord.get("iabParsedVendorConsents").charAt(76));
                        if(euVendorConsent >= 0 && euVendorConsent <= 1) {
                            // The AND of three values that are each 0 or 1 is nonzero only when
                            // all three are 1; purpose "10001" with vendor digit '1' gives 1,
                            // while "00001" gives 0.
                            if(((euVendorConsent & contentMeasurementConsent) & deviceAccessConsent) != 0) {
                                hasConsent = true;
                            }
                        }
                    }

                }
            }

        }
        return hasConsent;
    }
}
