package com.quatador.mobile.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.flurry.android.oath.OathConsent;
import com.quatador.mobile.privacy.ConsentRecord;

import java.util.Map;

/**
 * Subclasses supply the jurisdiction and the consent record, and this class turns them into a
 * consent value.
 */
public abstract class ConsentProvider {


    protected abstract boolean isGdprJurisdiction();

    protected abstract Map<String, String> getConsentRecord();

    // Used for US Privacy users ONLY.
    protected abstract boolean isSellInformationOptedOut();

    /**
     * Check to see if a user's CCPA consent record is valid.  To be valid, a consent record must have a jurisdiction
     * string of "CCPA" or "US".
     */
    @VisibleForTesting
    boolean isCcpaJurisdiction(Map<String, String> consentRecord) {
        // A null record never counts as CCPA. Only a jurisdictionType of CCPA or US, in any letter
        // case, does.
        if (consentRecord == null) {
            return false;
        }
        if (consentRecord.containsKey("jurisdictionType")) {
            final String jurisdiction = consentRecord.get("jurisdictionType");
            return (jurisdiction.equalsIgnoreCase("CCPA") ||
                    jurisdiction.equalsIgnoreCase("US"));
        }
        return false;
    }

    public abstract void notifyConsentChanged(ConsentRecord consentRecord);

    OathConsent getOathConsent() {
        return new OathConsent(true, this.isGdprJurisdiction(), this.getConsentRecord());
    }

    @NonNull
    String getConsentValue() {
        // The result is "1", "0" or "". A null or empty record gives "0" before any jurisdiction
        // is checked.
        String consent = "0";
        Map<String, String> consentRecord =  this.getConsentRecord();

        if (consentRecord == null || consentRecord.isEmpty()) {
            return consent;
        }

        // GDPR is tested first, so a record that also names CCPA or US is judged by the IAB check
        // alone.
        if (this.isGdprJurisdiction()) {
            if (IABConsentRecord.hasIabConsent(consentRecord)) {
                consent = "1";
            }
        } else if (this.isCcpaJurisdiction(consentRecord)) {
            // check user's CCPA consent via isSellInformationOptedOut()
            if (this.isSellInformationOptedOut()) {
                consent = "0";
            } else {
                // if the isSellInformationOptedOut flag is false,
                // double check if the "sellPersonalInformation" key is present.  If so, check its value
                if (consentRecord.containsKey("sellPersonalInformation")
                        && consentRecord.get("sellPersonalInformation").equalsIgnoreCase("optedIn")) {
                    consent = "1";
                } else {
                    // When the user is not opted out but there is no explicit optedIn, the result
                    // is the empty string, not "0".
                    consent = "";
                }
            }
        } else {
            // Outside both jurisdictions the value is empty.
            consent = "";
        }
        return consent;
    }
}
