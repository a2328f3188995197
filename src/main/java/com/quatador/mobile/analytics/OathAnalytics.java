package com.quatador.mobile.analytics;

import android.app.Application;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flurry.android.FlurryModule;
import com.flurry.android.oath.OathAgent;
import com.yahoo.mobile.client.share.crashmanager.YCrashManagerConfig;
import com.yahoo.mobile.client.share.logging.Log;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static facade over Analytics. Most event methods drop the event silently when
 * Analytics.isReadyFor(name) is false, and nothing is queued for later.
 */
public final class OathAnalytics {
    private OathAnalytics() {
        // Throwing here stops instances from being made even through reflection.
        throw new UnsupportedOperationException();
    }

    /**
     * Set by Initializer.flavor and never cleared here, so one flavor call suppresses the init
     * warning for every later Initializer too.
     */
    private static boolean flavorSet;

    public static void setGlobalParameter(@NonNull final String key, final int value) {
        Analytics.recordSnoopyValue(key, value);
    }

    public static void setGlobalParameter(@NonNull final String key, @NonNull final String value) {
        Analytics.recordSnoopyParam(key, value);
    }

    /**
     * Adds a telemetry sampling table.
     *
     * @param metricMap name to sampling rate map
     */
    public static void addTelemetrySamplingTable(@NonNull final Map<String, Float> metricMap) {
        Analytics.getInstance().recordMetrics(metricMap);
    }

    /**
     * Removes a key from the telemetry sampling table.
     * @param key name of a metric
     */
    public static void removeTelemetrySamplingTableKey(@NonNull final String key) {
        Analytics.getInstance().recordTelemetryTag(key);
    }

    /**
     * Set default sampling rate for telemetry calls.
     *
     * @param rate sampling rate percentage (0.0 - 1.0)
     */
    public static void setTelemetryDefaultSamplingPercentage(@FloatRange(from = 0.0, to = 1.0) float rate){
        Analytics.getInstance().setSampleRate(rate);
    }

    public static void setUserId(@NonNull final String userId) {
        Analytics.recordSnoopyTag(userId);
    }

    public static boolean isAppForeground() {
        return Analytics.isSnoopyEnabled();
    }

    public static void removeGlobalParameterWithKey(@NonNull final String key) {
        Analytics.sendSnoopyEvent(key);
    }

    public static void startFlurryOathAgentSessionImmediately(final Context context,
                                                              final String flurryKey) {
        OathAgent.startSessionImmediately(context, flurryKey);
    }

    /**
     * Enables comscore.
     *
     * @throws IllegalStateException if comscore cannot be started.
     */
    public static void enableComscore() throws IllegalStateException {
        // The flag is set before the start attempt, so it stays true if startComscore throws.
        // PrivacyConsentProvider.updateComscoreConsent then starts Comscore on a later consent
        // change once comscoreEnabled and Analytics.isReady() both hold.
        Analytics.comscoreEnabled = true;
        Analytics.startComscore();
    }

    public static void trackWebView(final WebView webView, final CompletionCallback callback) {
        // Before initialization the callback still fires, with -1 instead of a measured value. A
        // null callback is allowed on both paths.
        if (Analytics.isInitialized()) {
            Analytics.getInstance().attachWebView(webView, callback);
        } else {
            if(callback != null){
                callback.onCompleted(-1);
            }
        }
    }

    /**
     * Kept for backwards compatibility; does nothing.
     *
     * @param criteria ignored
     */
    @Deprecated
    public static void setLocationCriteria(@NonNull final Criteria criteria) {
    }

    /**
     * Log a named event with the associated PARAM map.
     * @deprecated use {@link #logEvent(String, Config.EventTrigger, EventParamMap)} instead.
     */
    @Deprecated
    public static void logEvent(@NonNull String EventName, @NonNull Config.EventTrigger eventTrigger,
            @Nullable com.quatador.mobile.analytics.helper.EventParamMap params) {
        // The old map is wrapped and routed through the type-taking overload with STANDARD as the
        // type.
        logEvent(EventName, Config.EventType.STANDARD, eventTrigger, new EventParamMap(params));
    }

    public static void logEvent(@NonNull String EventName, @NonNull Config.EventTrigger trigger,
            @Nullable EventParamMap eventParamMap) {
        // A null map is passed on as null; the deprecated overload substitutes defaults.
        logEvent(EventName, trigger, eventParamMap != null ? eventParamMap.delegate : null);
    }

    /**
     * Log a named event with the associated PARAM map.
     * @deprecated use {@link #logEvent(String, Config.EventType, Config.EventTrigger, EventParamMap)} instead.
     */
    @Deprecated
    public static void logEvent(@NonNull final String EventName, @NonNull final Config.EventType eventType,
            @NonNull final Config.EventTrigger trigger,
            @Nullable final com.quatador.mobile.analytics.helper.EventParamMap params) {
        // The readiness check comes before any argument handling, so nothing is validated for an
        // event that will be dropped.
        if (!Analytics.isReadyFor(EventName)) {
            return;
        }
        // Null type or trigger fall back to STANDARD and UNCATEGORIZED despite the @NonNull hints.
        // This path always sends container type UNKNOWN, and the params are copied into a new map.
        Analytics.getInstance().logStandardEvent(EventName,
                                       Util.Preconditions.firstNonNull(eventType, Config.EventType.STANDARD),
                                       Util.Preconditions.firstNonNull(trigger, Config.EventTrigger.UNCATEGORIZED),
                                       Config.EventContainerType.UNKNOWN,
                                       params == null ? EventParamMap.withDefaults() : new EventParamMap(params));
    }

    /**
     * Log a named event with the associated PARAM map.
     */
    public static void logEvent(@NonNull final String eventName,
                                @NonNull final Config.EventType eventType,
                                @NonNull final Config.EventTrigger eventTrigger,
                                @Nullable final EventParamMap eventParamMap) {
        // This overload unwraps to the deprecated one, so its events always carry container type
        // UNKNOWN. Only the overload taking an EventContainerType forwards one.
        logEvent(eventName, eventType, eventTrigger, eventParamMap != null ? eventParamMap.delegate : null);
    }
    
    /**
     * Log a named event with the associated PARAM map. Missing type, trigger or container type fall back to defaults.
     */
    public static void logEvent(@NonNull final String EventName, @Nullable final Config.EventType eventType,
                                @Nullable final Config.EventTrigger trigger,
                                @Nullable final Config.EventContainerType eventContainerType,
                                @Nullable final EventParamMap params) {
        if (!Analytics.isReadyFor(EventName)) {
            return;
        }
        // Every null argument except the name falls back to a default. Params are rebuilt from
        // their delegate, so later changes to the caller's map are not seen through this wrapper.
        Analytics.getInstance().logStandardEvent(EventName,
                Util.Preconditions.firstNonNull(eventType, Config.EventType.STANDARD),
                Util.Preconditions.firstNonNull(trigger, Config.EventTrigger.UNCATEGORIZED),
                Util.Preconditions.firstNonNull(eventContainerType, Config.EventContainerType.UNKNOWN),
                params == null? EventParamMap.withDefaults() : new EventParamMap(params.delegate));
    }

    /**
     * Log a direct event with the associated PARAM map.
     *
     * @param eventName name of the event
     * @param params Optional PARAMs
     * @param percent Percent to randomly send out after sampling
     * @deprecated use {@link #logDirectEvent(String, EventParamMap, int)} instead.
     */
    @Deprecated
    public static void logDirectEvent(@NonNull final String eventName,
                                      @NonNull final com.quatador.mobile.analytics.helper.EventParamMap params,
                                      @IntRange(from = 0, to = 100) final int percent) {
        if (!Analytics.isReadyFor(eventName)) {
            return;
        }
        // The percentage is passed on unchecked; 0 to 100 is only an annotation.
        Analytics.getInstance().recordEvent(eventName,
                                  params == null? EventParamMap.withDefaults() : new EventParamMap(params),
                                  percent);
    }

    /**
     * Log a direct event with the associated PARAM map.
     *
     * @param eventName name of the event
     * @param params PARAMs
     * @param sampleRatePercent Percent to randomly send out after sampling
     */
    public static void logDirectEvent(@NonNull final String eventName,
            @NonNull final EventParamMap params,
            @IntRange(from = 0, to = 100) final int sampleRatePercent) {
        // params is dereferenced before the readiness check, so null throws NullPointerException
        // even when the event would have been dropped.
        logDirectEvent(eventName, params.delegate, sampleRatePercent);
    }

    /**
     * Starts a duration event, to be ended with a corresponding logDurationStop call.
     */
    public static void logDurationStart(@NonNull final String EventName) {
        if (!Analytics.isReadyFor(EventName)) {
            return;
        }
        // Starts the timer half; the matching logDurationStop must use the same event name.
        Analytics.getInstance().recordLogEvent(EventName);
    }

    /**
     * Stops a duration event started with a corresponding logDurationStart call.
     */
    public static void logDurationStop(@NonNull final String EventName,
                                       @NonNull final ColdStartParamMap parameters) {
        // parameters must be non-null here; its helper is unwrapped before any check.
        logDurationStop(EventName, parameters.helper);
    }

    /**
     * Stops a duration event started with a corresponding logDurationStart call.
     *
     * @deprecated replaced by {@link #logDurationStop(String, ColdStartParamMap)}
     */
    @Deprecated
    public static void logDurationStop(@NonNull final String EventName,
                                       @NonNull final com.quatador.mobile.analytics.helper.ColdStartParamMap parameters) {
        if (!Analytics.isReadyFor(EventName)) {
            return;
        }
        // The stop call is gated by the name, just like the start. A stop for a name that is not
        // ready is dropped even if its start was recorded.
        Analytics.getInstance().recordColdStartEvent(EventName, new ColdStartParamMap(parameters));
    }

    /**
     * Log a cold start type with a given duration and the associated parameters.
     *
     * @param coldStartType type of event to record
     * @param duration cold start duration
     * @param parameters non-null parameters
     */
    public static void logColdStartStats(@NonNull final Config.ColdStart coldStartType, @IntRange(from = 1L) final long duration,
            @NonNull final ColdStartParamMap parameters) {
        logColdStartStats(coldStartType, duration, parameters.helper);
    }

    /**
     * Runs the runnable and logs its duration under the given event name.
     *
     * @param EventName name of event to log
     * @param toRun runnable to run
     * @param current handler to run on
     * @deprecated replaced by {@link #logDurationEvent(String, Runnable, Handler, ColdStartParamMap)}
     */
    @Deprecated
    public static void logDurationEvent(@NonNull final String EventName, @NonNull final Runnable toRun,
            @Nullable final Handler current, @NonNull final com.quatador.mobile.analytics.helper.ColdStartParamMap parameters) {
        if (!Analytics.isReadyFor(EventName)) {
            return;
        }
        // A null Handler is passed through; a null parameter map becomes defaults.
        Analytics.getInstance().trackColdStartRunnable(EventName, toRun, current, parameters == null? ColdStartParamMap.withDefaults() : new ColdStartParamMap(parameters));
    }

    public static void logDurationEvent(@NonNull final String EventName,
                                        @NonNull final Runnable toRun,
                                        @Nullable final Handler current,
                                        @NonNull final ColdStartParamMap parameters) {
        logDurationEvent(EventName, toRun, current, parameters.helper);
    }

    /**
     * Log a cold start type with a given duration and the associated parameters.
     *
     * @deprecated replaced by {@link #logColdStartStats(com.quatador.mobile.analytics.Config.ColdStart, long, ColdStartParamMap)}
     */
    @Deprecated
    public static void logColdStartStats(@NonNull final Config.ColdStart coldStartType,
                                         @IntRange(from = 1L) final long duration,
                                         @NonNull final com.quatador.mobile.analytics.helper.ColdStartParamMap parameters) {
        final String type = coldStartType.toString();
        Util.Preconditions.checkNotNull(type, "Cold Start Type cannot be null");
        // The enum's string form becomes the event name. Cold starts therefore go through the same
        // readiness check and recordColdStart path as named duration events.
        logDurationEvent(type, duration, new ColdStartParamMap(parameters));
    }

    /**
     * Log a duration event with a given duration and the associated parameters.
     *
     * @param coldStartType non-null event name
     * @param duration event duration
     * @param parameters non-null parameters
     */
    public static void logDurationEvent(@NonNull final String coldStartType,
            @IntRange(from = 1L) final long duration,
            @NonNull final ColdStartParamMap parameters) {
        logDurationEvent(coldStartType, duration, parameters.helper);
    }

    /**
     * Log a duration event with a given duration and the associated parameters.
     *
     * @deprecated replaced by {@link #logDurationEvent(String, long, ColdStartParamMap)}
     */
    @Deprecated
    public static void logDurationEvent(@NonNull final String coldStartType,
            @IntRange(from = 1L) final long duration,
            @NonNull final com.quatador.mobile.analytics.helper.ColdStartParamMap parameters) {
        if (!Analytics.isReadyFor(coldStartType)) {
            return;
        }
        // The duration is forwarded as given; the >= 1 bound is only an annotation.
        Analytics.getInstance().recordColdStart(
                coldStartType, duration, parameters == null ? ColdStartParamMap.withDefaults() : new ColdStartParamMap(parameters));
    }

    /**
     * Log a telemetry event.
     * @param eventName Name of event to log
     * @param params Data associated with this event.
     * @param isSubEvent whether this is a sub event
     */
    public static void logTelemetryEvent(@NonNull final String eventName,
                                         @Nullable final Map<String, String> params,
                                         final boolean isSubEvent) {
        if (!Analytics.isReadyFor(eventName)) {
            return;
        }
        // params may be null and is forwarded unchanged, with no default map substituted.
        Analytics.getInstance().logTimedEvent(eventName,params,isSubEvent);
    }

    /**
     * Log memory stats under the given category.
     * @param context context used to read memory information
     */
    public static void logMemoryStats(@NonNull final Context context,
                                      @NonNull final String memoryCategory) {
        if (!Analytics.isReadyFor(memoryCategory)) {
            return;
        }

        Analytics analytics = Analytics.getInstance();
        // The null check runs after the readiness gate, so a null context only throws when the
        // category is ready.
        Util.Preconditions.checkNotNull(context, "Context cannot be null");
        analytics.setTelemetryContext(memoryCategory, context);
    }

    /**
     * Log a telemetry event for a call to a backend service and how long it took.
     * @param eventName Name of event to log
     * @param url Url for the service
     * @param millis Duration of the call
     * @param status Status of the call
     * @param params Data associated with this event.
     * @deprecated use {@link #logTelemetry(String, String, long, int, TelemetryParamMap)} instead.
     */
    @Deprecated
    public static void logTelemetry(@NonNull final String eventName,
            @NonNull final String url, @IntRange(from = 1L) long millis,
            @IntRange(from = 100, to = 600) final int status,
            @NonNull final com.quatador.mobile.analytics.helper.TelemetryParamMap params) {
        if (!Analytics.isReadyFor(eventName)) {
            return;
        }
        Analytics.getInstance().recordTelemetry(eventName, url, millis,
                status, params == null ? TelemetryParamMap.withDefaults() : new TelemetryParamMap(params));
    }

    /**
     * Log a telemetry event for a call to a backend service, without a duration.
     * @param eventName Name of event to log
     * @param url Url for the service
     * @param status Status of the call
     * @param telemetryParamMap Data associated with this event.
     * @deprecated use {@link #logTelemetry(String, String, int, TelemetryParamMap)} instead.
     */
    @Deprecated
    public static void logTelemetry(@NonNull final String eventName,
            @NonNull final String url, @IntRange(from = 100, to = 600) final int status,
            @NonNull final com.quatador.mobile.analytics.helper.TelemetryParamMap telemetryParamMap) {
        if (!Analytics.isReadyFor(eventName)) {
            return;
        }
        // -1 is sent as the duration to mark "no duration". It lies outside the >= 1 range the
        // timed overloads declare.
        Analytics.getInstance().recordTelemetry(eventName, url, -1, status, telemetryParamMap == null? TelemetryParamMap.withDefaults(): new TelemetryParamMap(telemetryParamMap));
    }

    /**
     * Log a telemetry event for a call to a backend service and how long it took.
     * @param eventName Name of event to log
     * @param url Url for the service
     * @param millis Duration of the call
     * @param status Status of the call
     * @param telemetryParamMap Data associated with this event.
     */
    public static void logTelemetry(@NonNull final String eventName,
            @NonNull final String url, @IntRange(from = 1L) long millis,
            @IntRange(from = 100, to = 600) final int status,
            @NonNull final TelemetryParamMap telemetryParamMap) {
        logTelemetry(eventName, url, millis, status, telemetryParamMap.mDelegate);
    }

    /**
     * Log a telemetry event for a call to a backend service, without a duration.
     *
     * @param eventName Name of event to log
     * @param url Url for the service
     * @param status Status of the call
     * @param telemetryParamMap Data associated with this event.
     */
    public static void logTelemetry(@NonNull final String eventName,
            @NonNull final String url, @IntRange(from = 100, to = 600) final int status,
            @NonNull final TelemetryParamMap telemetryParamMap) {
        logTelemetry(eventName, url, status, telemetryParamMap.mDelegate);
    }

    /**
     * This is gated on initialization only, not isReadyFor, because a click has no event name to
     * check.
     */
    public static void logClick(final long eventArea, final Map<String, Object> eventExtensions, final Map<String, Object> customParams) {
        if (Analytics.isInitialized()) {
            Analytics.getInstance().sendCustomEvent(eventArea, eventExtensions, customParams);
        }
    }

    @Deprecated
    public static void logLocationEvent(@NonNull final Location location,
                                        @Nullable final com.quatador.mobile.analytics.helper.EventParamMap eventParamMap) {
        // Location events are likewise gated only on initialization.
        if (!Analytics.isInitialized()) {
            return;
        }
        Analytics.getInstance().recordLocation(location, eventParamMap != null ? new EventParamMap(eventParamMap) : null);
    }

    public static void logLocationEvent(@NonNull final Location location,
                                        @Nullable final EventParamMap eventParamMap) {
        logLocationEvent(location, eventParamMap != null ? eventParamMap.delegate : null);
    }

    public static void enableTelemetry(@NonNull final Context context, boolean isOptedOut) {
        // The context is checked before the flag is forwarded, so a null context always throws
        // here.
        Util.Preconditions.checkNotNull(context, "Context cannot be null");
        Analytics.setTelemetryEnabled(context, isOptedOut);
    }

    public static void onConfigurationChanged(final JSONObject configuration) {
        Analytics.enableComscore(configuration);
    }

    /**
     * Creates an initializer for OA Analytics.
     * @param application the application
     * @param flurryKey the Flurry key
     * @return the initializer
     */
    public static Initializer with(@NonNull final Application application,
            @NonNull final String flurryKey, @IntRange(from = 1L) final long yahooSpaceId) {
        // yahooSpaceId is expected to be >= 1. Nothing is initialized until init() is called on
        // the returned builder.
        return new Initializer(application, flurryKey, yahooSpaceId);
    }

    @Nullable
    public static String applicationSpaceId() {
        // Returns null before initialization rather than throwing.
        return Analytics.isInitialized() ? Analytics.getInstance().getSnoopyId() : null;
    }

    public static HttpCookie getWVCookie() {
        return Analytics.getInstance().getCookie();
    }

    /**
     * Builder for Analytics.initialize. options starts from createDefault values and each setter
     * overwrites one key. The consent provider and crash config are kept as fields, not in
     * options, and reach Analytics through the Initializer passed by init().
     */
    public static final class Initializer {
        final YSNSnoopy.YSNTypeSafeMap options;

        ConsentProvider consentProvider;
        YCrashManagerConfig crashManagerConfig;

        private Initializer(final Application application, final String flurryKey, final long yahooSpaceId) {
            options = YSNSnoopy.YSNTypeSafeMap.createDefault(application, flurryKey, yahooSpaceId);
        }

        public Initializer flurryIncludeBackgroundSessionsAsDAUs(final boolean includeBackgroundSessionsAsDAU) {
            options.put(YSNSnoopy.OPTIONS_KEY.INCLUDE_BG_SESSIONS_AS_DAUS, includeBackgroundSessionsAsDAU);
            return this;
        }

        public Initializer environment(@NonNull final Config.Environment environment) {
            options.put(YSNSnoopy.OPTIONS_KEY.ENVIRONMENT, environment.environment);
            return this;
        }

        public Initializer flavor(@NonNull final Config.Flavor flavor) {
            options.put(YSNSnoopy.OPTIONS_KEY.FLAVOR, flavor.flavor);
            // This writes the class-wide static flag, not builder state.
            OathAnalytics.flavorSet = true;
            return this;
        }

        public Initializer logLevel(@NonNull final Config.LogLevel logLevel) {
            options.put(YSNSnoopy.OPTIONS_KEY.LOG_LEVEL, logLevel.level);
            return this;
        }

        public Initializer flurryModules(
                final List<FlurryModule> modules) {
            options.put(YSNSnoopy.OPTIONS_KEY.FLURRY_MODULES, modules);
            return this;
        }

        public Initializer outputTargeting(final boolean isOptedOut) {
            // The value is stored under the optOutTargeting key.
            options.put(YSNSnoopy.OPTIONS_KEY.OPT_OUT_TARGETING, isOptedOut);
            return this;
        }

        public Initializer locationTracking(final boolean isLocationTrackingEnabled) {
            options.put(YSNSnoopy.OPTIONS_KEY.LOCATION, isLocationTrackingEnabled);
            return this;
        }

        /**
         * Kept for compatibility; the flag is ignored.
         */
        @Deprecated
        public Initializer flurryLogLifeCycleEvents(boolean enable) {
            return this;
        }

        /**
         * @param crashManagerConfig crash manager configuration
         * @return the initializer
         */
        public Initializer ycrashManagerConfig(@NonNull YCrashManagerConfig crashManagerConfig) {
            this.crashManagerConfig = crashManagerConfig;
            return this;
        }

        /**
         * Use this method to define consent flow.
         *
         * @param consentProvider Consent Provider callback implementation
         * @return the initializer
         */
        public Initializer consentProvider(ConsentProvider consentProvider) {
            this.consentProvider = consentProvider;
            return this;
        }

        /**
         * Sets whether the flush schedule is delayed.
         */
        public Initializer delayFlushSchedule(boolean enable) {
            options.put(YSNSnoopy.OPTIONS_KEY.DELAY_FLUSH, enable);
            return this;
        }

        /**
         * Kept for compatibility; the flag is ignored.
         */
        @Deprecated
        public Initializer enableFlurryPulse(boolean flurryEnablePulse) {
            return this;
        }

        /**
         * Initializes the library with the collected options.
         */
        public void init() {
            // A missing flavor only logs a warning; initialization still goes ahead.
            if (!OathAnalytics.flavorSet) {
                Log.w("OathAnalytics", "Flavor did not set during init of OA! App must define this for better counting their users on production and dogfood apps.");
            }
            Analytics.initialize(this);
        }
    }

    /**
     * Result callback for trackWebView.
     */
    public interface CompletionCallback {
        /**
         * Called on completion with a result code; -1 when analytics is not initialized.
         */
        void onCompleted(int timeElapsed);
    }
}
