/*
 * Groups the callback interfaces through which the provider's parts report back each forced
 * refresh, internal set and disk-cache read. Every method takes the result code first and the
 * values it found after. The refresh callbacks cover the B cookie with its device ids and source,
 * the AO cookie with its opt-out flags, the advertising ids and the account ids. The disk-cache
 * callbacks return what was stored for the B cookie and for the account ids.
 */
package com.yahoo.data.bcookieprovider.internal;

import java.net.HttpCookie;
import java.util.HashSet;
import java.util.List;

/** The callbacks between the provider's actors; resultCode 0 means success. */
public interface InternalCallback {
    interface BCookieForceRefreshCallback {
        void onCompleted(int resultCode, String bCookieValue, String deviceId, String androidId, String hashedMacAddress,
                         int bCookieSource);
    }

    interface AOCookieForceRefreshCallback {
        void onCompleted(int resultCode, String aoCookieValue, String aim, boolean optOut, boolean configOptOut);
    }

    interface GPForceRefreshCallback {
        /**
         * limitAdTracking is a boxed Boolean, so it can be null, while the opt-out flags of the AO
         * callback are primitives and always carry a value.
         */
        void onCompleted(int resultCode, String adId, String amazonAdId, Boolean limitAdTracking);
    }

    interface AccountIdentifiersForceRefreshCallback {
        void onCompleted(int resultCode, String guid, String eSid, String elsid);
    }

    interface InternalAccountIdentifiersSetCallback {
        void onCompleted(int resultCode, String guid, String eSid, String elsid);
    }

    interface InternalBCookieSetCallback {
        void onCompleted(int resultCode, String bCookieValue);
    }

    interface PrivacyCookieChangeCallback {
        /**
         * Carries the header value together with the cookies it was made from.
         */
        void onCompleted(int resultCode, String headerValue, List<HttpCookie> cookies);
    }

    interface DomainsCacheRetrivalCallback {
        void onCompleted(int resultCode, HashSet<String> result);
    }

    interface DiskCacheBCookieStuffRetrivalCallback {
        void onCompleted(int resultStatus, String bCookieValue, int source, String deviceIdentifier, String adId,
                         String amazonAdId);
    }

    interface DiskCacheAccountIdentifiersRetrivalCallback {
        void onCompleted(int resultStatus, String guid, String esid, String elsid);
    }
}
