/*
 * Gives the privacy layer this device's messaging identifiers: the push token under
 * android_registration_id, taken from FCM or else from ADM, and the legacy token under
 * messaging_sdk_device_id.
 */
package com.quatador.mobile.shadowfax;

import com.flurry.android.marketing.core.FlurryADMNotification;
import com.flurry.android.marketing.core.FlurryFCMNotification;
import com.quatador.mobile.privacy.PrivacyClient;

import java.util.HashMap;
import java.util.Map;

class ShadowfaxPrivacyClient implements PrivacyClient {

    String mLegacyToken;

    ShadowfaxPrivacyClient(String legacyToken) {
        mLegacyToken = legacyToken;
    }

    @Override
    public Map<String, String> getIdentifiers() {
        Map<String, String> identifiers = new HashMap<>();
        String registrationId = FlurryFCMNotification.getInstance().getPushToken();
        if (registrationId == null) {
            registrationId = FlurryADMNotification.getInstance().getPushToken();
        }

        // The registration key is left out when neither provider has a token. The legacy entry is
        // always put, even when it is null.
        if (registrationId != null) {
            identifiers.put("android_registration_id", registrationId);
        }
        identifiers.put("messaging_sdk_device_id", mLegacyToken);

        return identifiers;
    }
}
