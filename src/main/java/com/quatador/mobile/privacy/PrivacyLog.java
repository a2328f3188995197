/*
 * Holds the "privacy_"-prefixed event names and a single process-wide Logger. Callers get a Helper
 * from newHelper, fill its attribute map through chained setters, and then call logEvent or
 * logTelemetry, which pass the map to the logger. Until initLogger has stored a non-null logger,
 * both calls do nothing. logEvent also adds source params and the device locale before sending;
 * logTelemetry sends only the attributes that were set.
 */
package com.quatador.mobile.privacy;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class PrivacyLog {

    /**
     * Shared by every Helper and set at most once through initLogger.
     */
    private static Logger logger;
    static final String networkFailureEvent = "privacy_".concat("network_failure");
    static final String networkSuccessEvent = "privacy_".concat("network_success");
    static final String prepareDashboardEvent = "privacy_".concat("prepare_dashboard");
    static final String dashboardSuccessEvent = "privacy_".concat("dashboard_success");
    static final String dashboardFailureEvent = "privacy_".concat("dashboard_failure");
    static final String prepareDoNotSellLinkEvent = "privacy_".concat("prepare_do_not_sell_link");
    static final String prepareDoNotSellLinkSuccessEvent = "privacy_".concat("prepare_do_not_sell_link_success");
    static final String prepareDoNotSellLinkFailureEvent = "privacy_".concat("prepare_do_not_sell_link_failure");

    static final String fetchLegalLinksEvent = "privacy_".concat("fetch_legal_links");
    static final String fetchLegalLinksSuccessEvent = "privacy_".concat("fetch_legal_links_success");

    static final String cachedTrapExistsEvent = "privacy_".concat("cached_trap_exists");
    static final String cachedTrapExpiredEvent = "privacy_".concat("cached_trap_expired");
    static final String fetchTrapSuccessEvent = "privacy_".concat("fetch_trap_success");
    static final String fetchTrapFailureEvent = "privacy_".concat("fetch_trap_failure");
    static final String clearCachedTrapEvent = "privacy_".concat("clear_cached_trap");
    static final String dismissTrapEvent = "privacy_".concat("dismiss_trap");
    static final String gpAdsIdChangedEvent = "privacy_".concat("gp_ads_id_changed");
    /**
     * Builds on dismissTrapEvent, so the value is "privacy_dismiss_trap_save_guc".
     */
    static final String saveGucEvent = dismissTrapEvent.concat("_save_guc");

    static final String cachedConsentRecordNotExistsEvent = "privacy_".concat("cached_consent_record_not_exists");
    static final String cachedConsentRecordErrorEvent = "privacy_".concat("cached_consent_record_error");
    static final String cachedConsentRecordExpiredEvent = "privacy_".concat("cached_consent_record_expired");
    static final String fetchConsentRecordSuccessEvent = "privacy_".concat("fetch_consent_record_success");
    static final String fetchConsentRecordFailureEvent = "privacy_".concat("fetch_consent_record_failure");

    static final String fetchPceConsentPageInitiatedEvent = "privacy_".concat("fetch_pce_consent_page_initiated");
    static final String fetchPceConsentPageSuccessEvent = "privacy_".concat("fetch_pce_consent_page_success");
    static final String fetchPceConsentPageFailureEvent = "privacy_".concat("fetch_pce_consent_page_failure");
    static final String privacyLinkFlowDismissedEvent = "privacy_".concat("privacy_link_flow_dismissed");

    static final String fetchEeccConsentPageInitiatedEvent = "privacy_".concat("fetch_eecc_consent_page_initiated");
    static final String fetchEeccConsentPageSuccessEvent = "privacy_".concat("fetch_eecc_consent_page_success");
    static final String fetchEeccConsentPageFailureEvent = "privacy_".concat("fetch_eecc_consent_page_failure");

    @VisibleForTesting
    PrivacyLog() {
        // Throws so that instances cannot be created; every member is used statically.
        throw new UnsupportedOperationException();
    }

    private static boolean isLoggerInitialized() {
        return null != logger;
    }

    static Helper newHelper() {
        return new Helper();
    }

    public static synchronized void initLogger(Logger logger) {
        // Only the first call with a non-null logger takes effect, and later calls are ignored. A
        // null argument leaves the field unset, so a later call can still set it.
        if (!isLoggerInitialized()) PrivacyLog.logger = logger;
    }

    static class Helper {

        /**
         * Each Helper has its own map. Calling a setter twice on the same key keeps only the last
         * value.
         */
        final Map<String, String> attributes = new HashMap<>();

        Helper setDashboardUri(Uri dashboardUri) {
            // A null Uri is stored as the text "null" through String.valueOf.
            attributes.put("dashboard_uri", String.valueOf(dashboardUri));
            return this;
        }

        Helper setDoNotSellUri(Uri doNotSellUri) {
            attributes.put("do_not_sell_uri", String.valueOf(doNotSellUri));
            return this;
        }

        Helper setDuration(long duration) {
            attributes.put("duration", String.valueOf(duration));
            return this;
        }

        Helper setErrorMessage(String errorMessage) {
            attributes.put("error_message", errorMessage);
            return this;
        }

        Helper setGucCookie(String gucCookie) {
            attributes.put("guc_cookie", gucCookie);
            return this;
        }

        /**
         * A null guid is also logged as "user", because "device".equalsIgnoreCase(null) is false.
         */
        Helper setGuid(String guid) {
            // Anything other than the device marker is logged as "user"
            if (!"device".equalsIgnoreCase(guid)) guid = "user";
            attributes.put("guid", guid);
            return this;
        }

        void logEvent(Context context, String eventName) {
            if (isLoggerInitialized()) {
                // Added after the setters, so these entries replace any same-named attributes that
                // were set earlier.
                attributes.putAll(Identifiers.getSourceParams(context));
                attributes.put("deviceLocale", Identifiers.getLocaleString());
                // The helper's own map is passed to the logger, not a copy.
                logger.logEvent(eventName, attributes);
            }
        }

        void logTelemetry(String telemetryName) {
            // Unlike logEvent, no source params or locale are added here.
            if (isLoggerInitialized()) logger.logTelemetry(telemetryName, attributes);
        }

        Helper setPartnerConsentPageUri(Uri partnerConsentPageUri) {
            attributes.put("partner_consent_page_uri", String.valueOf(partnerConsentPageUri));
            return this;
        }

        Helper setResponse(String json) {
            attributes.put("response", json);
            return this;
        }

        Helper setResponseCode(int responseCode) {
            attributes.put("response_code", String.valueOf(responseCode));
            return this;
        }

        Helper setTrapUri(Uri trapUri) {
            attributes.put("trap_uri", String.valueOf(trapUri));
            return this;
        }

        Helper setUri(String uri) {
            attributes.put("uri", uri);
            return this;
        }
    }

    public interface Logger {
        /**
         * Implemented by the host app and given to initLogger; both methods receive the event name
         * and the attribute map.
         */
        void logEvent(String eventName, Map<String, String> params);

        void logTelemetry(String eventName, Map<String, String> params);
    }
}
