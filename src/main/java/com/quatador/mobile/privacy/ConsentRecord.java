package com.quatador.mobile.privacy;

import java.util.Map;

/**
 * User consent record containing a mapping of consents and other consent related data.
 */
public class ConsentRecord {

    /**
     * With a null consentMap every accessor returns null or false instead of throwing.
     */
    private String guid;
    private Map<String, String> consentMap;

    ConsentRecord(String guid, Map<String, String> consentMap) {
        this.guid = guid;
        this.consentMap = consentMap;
    }

    /**
     * Returns the user's IAB consent, or null if it isn't found in the current consent record.
     */
    String getIab() {
        if (consentMap != null && consentMap.containsKey("iab")) {
            return consentMap.get("iab");
        }
        return null;
    }

    /**
     * Returns the user's CCPA IAB consent, or null if it isn't found in the current consent record.
     */
    String getIabCCPA() {
        if (consentMap != null && consentMap.containsKey("iabCCPA")) {
            return consentMap.get("iabCCPA");
        }
        return null;
    }

    /**
     * Computes and returns whether or not the user is CCPA eligible.
     */
    boolean isCcpaJurisdiction() {
        // Absent key means not CCPA; values "CCPA" or "US" in any letter case count as CCPA.
        boolean isCcpaJurisdiction = false;
        if (consentMap != null && consentMap.containsKey("jurisdictionType")) {
            String jurisdictType = consentMap.get("jurisdictionType");
            isCcpaJurisdiction = jurisdictType.equalsIgnoreCase("CCPA") ||
                    jurisdictType.equalsIgnoreCase("US");
        }
        return isCcpaJurisdiction;
    }

    /**
     * Returns the GUID associated with the current user consent record
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Returns the user consent to receive content from third parties in your app.
     * Returns true if the user's consent is opted in, false otherwise or if it isn't found
     * in the current consent record.
     */
    public boolean hasThirdPartyContentEmbedConsent() {
        if (consentMap != null && consentMap.containsKey("thirdPartyContentEmbed")) {
            // Only "optedIn", in any case, grants consent; any other stored value reads as false.
            return consentMap.get("thirdPartyContentEmbed").
                    equalsIgnoreCase("optedIn");
        }
        return false;
    }

    /**
     * Returns whether or not the content in the app should be treated as GDPR.
     */
    public boolean isGDPR() {
        if (consentMap != null && consentMap.containsKey("isGDPRJurisdiction")) {
            // Only the text "true", in any case, counts; "1" or "yes" read as false.
            return consentMap.get("isGDPRJurisdiction").equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * Returns whether the user's consent is required, as the record's "isConsentRequired" says.
     */
    public boolean isConsentRequired() {
        if (consentMap != null && consentMap.containsKey("isConsentRequired")) {
            return consentMap.get("isConsentRequired").equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * Computes and returns whether or not the user is opt out of selling personal information.
     */
    public boolean isSellOptedOut() {
        if (consentMap != null && consentMap.containsKey("sellPersonalInformation")) {
            // An absent key reads as not opted out, so selling is allowed by default here.
            return consentMap.get("sellPersonalInformation").
                    equalsIgnoreCase("optedOut");
        }
        return false;
    }

    /**
     * Returns the entire consent record result for this GUID as a {@code Map}.
     */
    public Map<String, String> toMap() {
        // The same map instance is returned, so callers' changes show up in this record.
        return consentMap;
    }

}
