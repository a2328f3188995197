/*
 * Builds analytics events for the notification module and forwards them to OathAnalytics through
 * one shared lazily created instance. Callers get the instance with getInstance and then log
 * user-interaction, non-user-interaction or telemetry events. Each path first adds the module
 * version under sdk_ver to the caller's map, in place, before handing it on. Interaction events
 * also carry an SDK name whose suffix follows the static auto or manual mode set by setIsAutoMde,
 * and may get a mab_event flag when the map holds a non-empty mab_test value. The nested holder
 * classes only group event-name constants.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;
import com.quatador.mobile.analytics.TelemetryParamMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Java wrapper module to encapsulate logging events through OathAnalytics.
 */
public class EventLogger {
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance once another thread has assigned it.
     */
    private static volatile EventLogger sEventLoggerSingleton = null;

    // Event names and Event parent
    static final String EVENT_SDK_INITIALIZED = "shfx_sdk_initialized";

    // Logging event param keys
    public static final String PARAM_KEY_PUBLISHER_MESSAGE_ID = "publisher_msg_id";
    public static final String PARAM_KEY_MESSAGE_ID = "msg_id";
    public static final String PARAM_KEY_MESSAGE_SENT_TIME = "msg_sent_time";
    public static final String PARAM_KEY_MESSAGE_TYPE = "msg_type";
    public static final String PARAM_KEY_MESSAGE_FORMAT = "msg_format";
    static final String PARAM_KEY_MESSAGE_ACTION = "msg_action";
    static final String PARAM_KEY_ERROR_CODE = "s_e_code";
    static final String PARAM_KEY_ERROR_MESSAGE = "s_e_msg";
    public static final String PARAM_KEY_LOG_STRING = "stest";
    public static final String PARAM_KEY_MESSAGE_PRODUCER = "msg_producer";
    public static final String PARAM_KEY_MESSAGE_TEXT = "msg_txt";
    public static final String PARAM_KEY_MESSAGE_TOPIC = "msg_topic";
    public static final String PARAM_KEY_MESSAGE_CHANNEL = "msg_channel";
    public static final String PARAM_KEY_ERROR_TYPE = "error_type";
    public static final String PARAM_KEY_NOTIFICATION_CANCELLED_COUNT = "notification_cancelled_count";
    public static final String PARAM_KEY_MESSAGE_MABTEST = "mab_test";
    public static final String PARAM_KEY_MESSAGE_MABEVENT = "mab_event";
    public static final String PARAM_KEY_APP_PERMISSION = "app_permission";
    static final String PARAM_KEY_MESSAGE_OVERALL_PERMISSION = "msg_overall_permission";

    // Tracking values
    static final String TRACKING_KEY_BCOOKIE_PROVIDER_INIT_TIME = "bcookie_provider_init";
    /**
     * Key under which every logged event carries the module version string.
     */
    @VisibleForTesting
    static final String TRACKING_KEY_SDK_VERSION = "sdk_ver";
    @VisibleForTesting
    static final String TRACKING_PARAM_SDK_NAME = "shadowfax";
    /**
     * Version of the module
     */
    private static final String TRACKING_PARAM_SDK_VERSION = "5.6.0";

    public static final String ERROR_UNHANDLED = "unhandledError";

    /**
     * Suffixes appended to the SDK name to mark auto or manual mode.
     */
    static String postfix_auto = "-auto";
    static String postfix_manual = "-manual";

    /**
     * Starts as shadowfax-manual and is rebuilt only by setIsAutoMde; each interaction event reads
     * it at log time, so a mode change affects only events logged afterwards.
     */
    @VisibleForTesting
    static String trackingSDKName = TRACKING_PARAM_SDK_NAME + postfix_manual;
    @VisibleForTesting
    static boolean isAutoMode = false;

    /**
     * Indirection over the static OathAnalytics calls that all three logging methods go through;
     * marked visible for testing.
     */
    @VisibleForTesting
    final OathAnalyticsProxy oathAnalyticsProxy = new OathAnalyticsProxy();

    /**
     * Rechecks null while holding the class lock, so two threads that both passed the unlocked
     * check in getInstance still create only one instance.
     */
    private static synchronized void createInstance() {
        if (sEventLoggerSingleton == null) {
            sEventLoggerSingleton = new EventLogger();
        }
    }

    private EventLogger() {}

    /**
     * Double-checked lazy creation: once the instance exists, the unlocked check skips taking the
     * lock.
     */
    public static EventLogger getInstance() {
        if (sEventLoggerSingleton == null) {
            createInstance();
        }
        return sEventLoggerSingleton;
    }

    /**
     * Updates the mode and rebuilds the name only when the mode actually changes, then returns the
     * current name; for example, passing true while in manual mode yields shadowfax-auto, and
     * passing true again returns the same value without rebuilding it.
     */
    static synchronized String setIsAutoMde(boolean autoMode) {
        if (isAutoMode != autoMode) {
            isAutoMode = autoMode;
            trackingSDKName = TRACKING_PARAM_SDK_NAME + (isAutoMode ? postfix_auto : postfix_manual);
        }
        return trackingSDKName;
    }

    /**
     * Adds mab_event only for MAB test messages, with 0 for non-user-interaction events and 1 for
     * user interaction; when isMabTest is false the map is left untouched, including any mab_event
     * it already holds.
     */
    @VisibleForTesting
    static void updateParamsForMabEvent(boolean nonUserInteraction, boolean isMabTest, Map<String, String> params) {
        if(isMabTest){
            if(nonUserInteraction) {
                params.put(PARAM_KEY_MESSAGE_MABEVENT, "0");
            } else {
                params.put(PARAM_KEY_MESSAGE_MABEVENT, "1");
            }
        }
    }

    /**
     * Logs User interaction event types
     * @param event the given event from {@link NotificationEvents}
     * @param params Custom logging data to be sent.
     */
    public void logUserInteractionEvent(String event, @Nullable Map<String, String> params) {
        // A missing map is replaced so the version and MAB keys can still be added; a supplied map
        // is modified in place, so the caller sees the added keys.
        if (params == null) {
            params = new HashMap<>();
        }
        //Tracking information
        params.put(TRACKING_KEY_SDK_VERSION, TRACKING_PARAM_SDK_VERSION);

        // The constants are on the left of equals, so a null or absent action does not throw and
        // still takes the MAB branch.
        String action = params.get(PARAM_KEY_MESSAGE_ACTION);
        // Don't update param if logging MESSAGE_DISMISSED or CLEAR event.
        if (!Message.MessageAction.DISMISSED.equals(action)
                && !Message.MessageAction.CLEAR.equals(action)) {
            String mabTest = params.get(PARAM_KEY_MESSAGE_MABTEST);
            // An absent or empty mab_test counts as not being a MAB test. For instance, a mab_test
            // value with msg_action open gives mab_event 1, while msg_action dismissed gives no
            // mab_event at all.
            boolean isMabTest = !(mabTest == null || mabTest.isEmpty());
            updateParamsForMabEvent(false, isMabTest, params);
        }
        // Built after all keys are added, so the logged event includes sdk_ver and any mab_event.
        EventParamMap eventParams = EventParamMap.withDefaults()
                .sdkName(trackingSDKName)
                .customParams(params)
                .userInteraction(true);
        oathAnalyticsProxy.logEvent(event, eventParams);
    }

    /**
     * Logs Non-User interaction event types
     * @param event the given event from {@link NotificationEvents}
     * @param params Custom logging data to be sent.
     */
    public void logNonUserInteractionEvent(String event, @Nullable Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        //Tracking information
        params.put(TRACKING_KEY_SDK_VERSION, TRACKING_PARAM_SDK_VERSION);
        String mabTest = params.get(PARAM_KEY_MESSAGE_MABTEST);
        boolean isMabTest = !(mabTest == null || mabTest.isEmpty());
        // Unlike the user-interaction path there is no action check here, so every MAB test
        // message gets mab_event 0.
        updateParamsForMabEvent(true, isMabTest, params);
        EventParamMap eventParams = EventParamMap.withDefaults()
                .sdkName(trackingSDKName)
                .customParams(params)
                .userInteraction(false);
        oathAnalyticsProxy.logEvent(event, eventParams);
    }
    /**
     * Only sdk_ver is added: telemetry events get neither the mode-dependent SDK name nor the MAB
     * flag. The endpoint is passed on as the suffix argument of OathAnalytics.logTelemetry.
     */
    public void logTelemetryEvent(String event,
                                  @NonNull String endpoint,
                                  long latency,
                                  int errorCode,
                                  @Nullable Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        //Tracking information
        params.put(TRACKING_KEY_SDK_VERSION, TRACKING_PARAM_SDK_VERSION);

        oathAnalyticsProxy.logTelemetry(event, endpoint, latency, errorCode, params);
    }

    /**
     * Wrapper around OathAnalytics
     */
    static class OathAnalyticsProxy {
        /**
         * Every event is sent with the STANDARD type and UNCATEGORIZED trigger; the
         * user-interaction flag travels inside the parameter map instead.
         */
        public void logEvent(String event, @Nullable EventParamMap eventParamMap){
            OathAnalytics.logEvent(event,
                    Config.EventType.STANDARD,
                    Config.EventTrigger.UNCATEGORIZED, eventParamMap);
        }

        public void logTelemetry(String publisherTag,
                String suffix,
                long latency,
                int errorCode,
                @Nullable Map<String, String> params) {
            OathAnalytics.logTelemetry(publisherTag, suffix, latency, errorCode,
                    TelemetryParamMap.withDefaults().customParams(params));
        }
    }

    /**
     * Holder for notification event names; the private constructor keeps it from being
     * instantiated.
     */
    public static class NotificationEvents {
        // Events
        static final String NOTIFICATION_RECEIVED = "notification_received";
        public static final String SHFX_NOTIFICATION_RECEIVED = "shfx_notification_received";
        public static final String SILENT_NOTIFICATION_RECEIVED = "silent_notification_received";
        public static final String NOTIFICATION_DISCARDED = "notification_discarded";
        static final String NOTIFICATION_ENGAGED = "notification_engaged";
        public static final String NOTIFICATION_PERMISSION_CHANGED = "notification_permission_changed";
        static final String NOTIFICATION_CANCELLED = "notification_cancelled";
        static final String NOTIFICATION_PERMISSION_STATUS = "notification_permission_status";
        private NotificationEvents() {}
    }

    /**
     * Like the holders below it, this only groups event-name constants and cannot be instantiated.
     */
    static class InternalErrorEvents {
        static final String EVENT_APP_LIFECYCLE_OBSERVER_REGISTER_FAILURE = "shfx_app_lifecycle_observer_register_failure";
        private InternalErrorEvents() {}
    }

    static class GetAssociationsEvents {
        static final String EVENT_GET_ASSOCIATIONS_SUCCESS = "shfx_get_associations_success";
        static final String EVENT_GET_ASSOCIATIONS_FAILURE = "shfx_get_associations_failure";
        static final String EVENT_GET_ASSOCIATIONS_NETWORK_FAILURE = "shfx_get_associations_network_failure";
        private GetAssociationsEvents() {}
    }

    static class GetSubscriptionsEvents {
        static final String EVENT_GET_SUBSCRIPTIONS_SUCCESS = "shfx_get_subscriptions_success";
        static final String EVENT_GET_SUBSCRIPTIONS_FAILURE = "shfx_get_subscriptions_failure";
        static final String EVENT_GET_SUBSCRIPTIONS_NETWORK_FAILURE = "shfx_get_subscriptions_network_failure";
        private GetSubscriptionsEvents() {}
    }

    static class SubscriptionEvents {
        static final String EVENT_SUBSCRIPTION_SUCCESS = "shfx_subscription_success";
        static final String EVENT_SUBSCRIPTION_FAILURE = "shfx_subscription_failure";
        static final String EVENT_SUBSCRIPTION_NETWORK_FAILURE = "shfx_subscription_network_failure";
        private SubscriptionEvents() {}
    }

    static class AssociationEvents {
        static final String EVENT_ASSOCIATION_SUCCESS = "shfx_association_success";
        static final String EVENT_ASSOCIATION_FAILURE = "shfx_association_failure";
        static final String EVENT_ASSOCIATION_NETWORK_FAILURE = "shfx_association_network_failure";
        private AssociationEvents() {}
    }

    /**
     * The registration task logs the success name through logTelemetryEvent; on failure it passes
     * both failure names to a network error handler, which picks the one to log.
     */
    static class RegistrationEvents {
        static final String EVENT_REGISTRATION_SUCCESS = "shfx_registration_success";
        static final String EVENT_REGISTRATION_FAILURE = "shfx_registration_failure";
        static final String EVENT_REGISTRATION_NETWORK_FAILURE = "shfx_registration_network_failure";
        private RegistrationEvents() {}
    }

    static final String TRACKING_KEY_COLD_START_DISPLAY = "shadowfax_init";
    public static final String ERROR_NOTIFICATION_LIMIT_REACHED = "limit_reached";
    public static final String PERMISSION_ENABLED = "yes";
    public static final String PERMISSION_DISABLED = "no";
}
