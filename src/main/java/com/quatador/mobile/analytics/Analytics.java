/*
 * Holds the process-wide analytics state and routes calls to the YSNSnoopy event pipeline and to
 * TelemetryLog. initialize builds the single instance once, under the class lock. It sets up
 * install referrer retrieval, the crash manager, the consent provider and YSNSnoopy, then marks
 * the class initialized and queues background work on the shared thread pool. getInstance throws
 * until that has happened. Comscore is started separately through enableComscore, which queues its
 * own task on the same pool, and most instance methods unpack a parameter map and pass its values
 * on.
 */
package com.quatador.mobile.analytics;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.comscore.PublisherConfiguration;
import com.flurry.android.oath.OathAgent;
import com.quatador.mobile.analytics.performance.PerformanceUtil;
import com.quatador.mobile.privacy.PrivacyClient;
import com.quatador.mobile.privacy.PrivacyLog;
import com.yahoo.mobile.client.share.logging.Log;
import com.quatador.mobile.privacy.PrivacyManager;
import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

class Analytics implements PrivacyClient {

    /**
     * Both Comscore flags are written on pool threads and read elsewhere, hence volatile.
     * comscoreStarted is only set inside the Analytics.class lock, so the Comscore client is added
     * at most once.
     */
    static volatile boolean comscoreEnabled;
    static volatile boolean comscoreStarted;
    private static volatile Analytics instance;
    private static TelemetryLog telemetryLog = TelemetryLog.getInstance();
    /**
     * Set true only as the last setup step of initialize, after the instance fields it covers are
     * assigned. Because it is volatile, a thread that reads true also sees those fields.
     */
    private static volatile boolean initialized;
    protected Application application;
    @VisibleForTesting
    private ExecutorService executor;
    @VisibleForTesting
    ConsentProvider consentProvider;
    private AccessibilityProvider accessibilityProvider;
    private String guid;
    private InstallReferrerRetriever installReferrerRetriever;

    /**
     * A missing or non-boolean "enableComscore" entry makes getBoolean throw, and that exception
     * is swallowed, while false leaves everything unchanged. Nothing here ever sets
     * comscoreEnabled back to false.
     */
    public static void enableComscore(JSONObject option) {
        try {
            if (option.getBoolean("enableComscore")) {
                comscoreEnabled = true;
                startComscore();
            }
        } catch (JSONException e) {
            return;
        }
    }

    /**
     * Removes the global parameter key from YSNSnoopy; this call itself does not log an event.
     */
    static void sendSnoopyEvent(@NonNull String key) {
        YSNSnoopy.getInstance().removeGlobalParam(key);
    }

    static void recordSnoopyValue(@NonNull String key, int value) {
        YSNSnoopy.getInstance().setGlobalIntParam(key, value);
    }

    static void recordSnoopyParam(@NonNull String key, @NonNull String value) {
        YSNSnoopy.getInstance().setGlobalStringParam(key, value);
    }

    @VisibleForTesting
    static void applyComscoreSecret(PublisherConfiguration.Builder builder, String currentVersion) {
        if (!TextUtils.isEmpty(currentVersion)) {
            // Only the part before the first dot is parsed, so "5.2.1" gives 5 and takes the
            // secret, while "6.0.0" gives 6 and skips it. A non-numeric first part throws
            // NumberFormatException.
            Integer majorVersion = Integer.parseInt(currentVersion.split("\\.")[0]);
            if (majorVersion <= 5) {
                // Comscore 5.x builders take the secret; the 6.x SDK that the build has no longer does.
                try {
                    // Going through reflection means there is no compile-time reference to
                    // publisherSecret. When the method is absent, the failure is only logged and
                    // the builder is used as it is.
                    builder.getClass().getMethod("publisherSecret", String.class).invoke(builder, "YOUR_COMSCORE_PUBLISHER_SECRET");
                } catch (ReflectiveOperationException e) {
                    Log.w("Analytics", "This Comscore SDK takes no publisher secret", e);
                }
            }
        }
    }

    static void recordSnoopyTag(@NonNull String tag) {
        YSNSnoopy.getInstance().setUserId(tag);
    }

    static boolean isInitialized() {
        return initialized;
    }

    /**
     * Needs both a finished initialize and a siteId that Util.isNotEmpty accepts.
     */
    static boolean isReadyFor(String siteId) {
        return isInitialized() && Util.isNotEmpty(siteId);
    }

    @OpenForTesting
    static AccessibilityProvider createAccessibilityProvider(Context context) {
        return new AccessibilityProvider(context);
    }

    /**
     * The work runs as a task on the shared pool, so the initialized check and its
     * IllegalStateException happen on that pool thread, not in the caller.
     */
    static void startComscore() throws IllegalStateException {
        ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                if (!initialized) {
                    throw new IllegalStateException("Analytics not initialized!");
                }
                // The class lock serializes start tasks with each other and with initialize, so
                // two queued starts cannot both see comscoreStarted as false.
                synchronized (Analytics.class) {
                    Map<String, String> consentData = instance.consentProvider.getConsentRecord();
                    // When the Snoopy lifecycle is inactive or the consent record is null or
                    // empty, comscoreStarted stays false and a later startComscore call can try
                    // again.
                    if (!comscoreStarted && isSnoopyEnabled() && consentData != null && !consentData.isEmpty()) {

                        PublisherConfiguration.Builder builder =
                                new PublisherConfiguration.Builder()
                                        .publisherId("YOUR_COMSCORE_PUBLISHER_ID")
                                        .secureTransmission(true);

                        applyComscoreSecret(builder, com.comscore.Analytics.getVersion());

                        Map<String, String> labels = new HashMap<>();
                        // The consent provider's value is handed to Comscore as the persistent
                        // label cs_ucfr.
                        labels.put("cs_ucfr", instance.consentProvider.getConsentValue());
                        builder.persistentLabels(labels);

                        com.comscore.Analytics.getConfiguration().addClient(builder.build());
                        com.comscore.Analytics.start(instance.application.getApplicationContext());
                        comscoreStarted = true;
                    }
                }
            }
        });
    }

    static void setTelemetryEnabled(@NonNull Context context, boolean enable) {
        telemetryLog.initEnabled(enable, context);
    }

    static Analytics getInstance() {
        if (!initialized) {
            throw new IllegalStateException("Analytics not initialized!");
        }
        return instance;
    }

    /**
     * Calls after the first skip all setup but still record an OathAnalyticsInit timing. Each
     * stage is timed with elapsedRealtime and its millisecond difference is stored under its own
     * name; for example, a start of 1000 and an end of 1042 store 42 for YCMInit.
     */
    static synchronized void initialize(OathAnalytics.Initializer initializer) {
        long startTime = SystemClock.elapsedRealtime();
        if (!initialized) {
            instance = new Analytics();

            // This Application feeds the install referrer, the crash manager, the default consent
            // provider and the background task below, so the options must carry it.
            instance.application = initializer.options.get(YSNSnoopy.OPTIONS_KEY.APPLICATION);

            long installRefStartTime = SystemClock.elapsedRealtime();
            instance.installReferrerRetriever = new InstallReferrerRetriever();
            instance.installReferrerRetriever.retrieveInstallReferrer(instance.application);
            long installRefEndTime = SystemClock.elapsedRealtime();
            PerformanceUtil.setExtraCustomParams("InstallReferrerInit", installRefEndTime - installRefStartTime);

            long ycmStartTime = SystemClock.elapsedRealtime();
            YCrashManager.initialize(instance.application, initializer.options.get(YSNSnoopy.OPTIONS_KEY.FLURRY_KEY),
                    initializer.crashManagerConfig);
            long ycmEndTime = SystemClock.elapsedRealtime();
            PerformanceUtil.setExtraCustomParams("YCMInit", ycmEndTime - ycmStartTime);

            // A consent provider supplied by the initializer wins; otherwise one is built from the
            // application context.
            instance.consentProvider = initializer.consentProvider == null ? new PrivacyConsentProvider(
                    instance.application.getApplicationContext()) : initializer.consentProvider;
            // Consent is put into the options before configureSnoopy, so YSNSnoopy.start receives
            // it.
            initializer.options.put(YSNSnoopy.OPTIONS_KEY.CONSENT, instance.consentProvider.getOathConsent());

            long snoopyStartTime = SystemClock.elapsedRealtime();
            instance.configureSnoopy(initializer.options);
            long snoopyEndTime = SystemClock.elapsedRealtime();
            PerformanceUtil.setExtraCustomParams("SnoopyInit", snoopyEndTime - snoopyStartTime);


            instance.registerGuidListener();
            instance.registerPrivacyClient();

            // Set only after the listeners are registered; getInstance and startComscore refuse to
            // work until then.
            initialized = true;
            recordSnoopyParam("oasdkver", "6.12.4");
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // Runs on a pool thread, so the accessibility scan, the cookie reads and the
                    // crash check stay off the thread that called initialize.
                    instance.accessibilityProvider = createAccessibilityProvider(
                            instance.application);
                    EventParamMap params = instance.accessibilityProvider.collectEventParams();
                    // collectEventParams returns null when it found no feature, and then no
                    // accessibility event is logged.
                    if (params != null) {
                        params.sdkName("oathanalytics_android");

                        instance.logStandardEvent("accessibility",
                                Config.EventType.STANDARD,
                                Config.EventTrigger.UNCATEGORIZED,
                                Config.EventContainerType.UNKNOWN,
                                params);
                    }

                    syncFlurryCookies(instance.application.getApplicationContext());

                    try {
                        // A crash on the previous launch is reported as the timed event "oacrash",
                        // with no custom params and with sampling not ignored.
                        if (YCrashManager.didCrashOnLastLoad()) {
                            instance.logTimedEvent("oacrash", null, false);
                        }
                    } catch (InterruptedException ex) {
                        // restore the interrupt status of the thread
                        Thread.currentThread().interrupt();
                    }
                }
            };
            instance.executor = ThreadPoolExecutorSingleton.getInstance();
            instance.executor.execute(runnable);
        }
        long endTime = SystemClock.elapsedRealtime();
        PerformanceUtil.setExtraCustomParams("OathAnalyticsInit", endTime - startTime);
    }

    /**
     * Copies the B cookie and the A1 and A3 cookie values into the Flurry cookie bridge and then
     * applies them. It runs on the pool thread from initialize and records its duration as
     * SetCookieToFlurryInit.
     */
    private static void syncFlurryCookies(Context context) {
        long startTime = SystemClock.elapsedRealtime();

        OAFlurryCookieBridge cookieBridge = OAFlurryCookieBridge.getInstance();

        String bcookie = BCookieProviderFactory.getDefault(context).getCookieData().bCookie.getValue();
        cookieBridge.setBCookie(bcookie);

        String a1 = ACookieProvider.getInstance(context).getACookie().getA1CookieHttpCookie().getValue();
        String a3 = ACookieProvider.getInstance(context).getACookie().getA3CookieHttpCookie().getValue();
        cookieBridge.setACookies(a1, a3);

        cookieBridge.applyCookies(context);

        long endTime = SystemClock.elapsedRealtime();
        PerformanceUtil.setExtraCustomParams("SetCookieToFlurryInit", endTime - startTime);
    }

    /**
     * startComscore only goes ahead while this reports an active lifecycle.
     */
    static boolean isSnoopyEnabled() {
        return YSNSnoopy.getInstance().isLifecycleActive();
    }

    static boolean isReady() {
        return initialized;
    }

    void recordLocation(@NonNull Location location, @Nullable EventParamMap params) {
        // Only the CUSTOM_PARAMS entry of the map is passed on. The cast is unchecked, so the
        // result is whatever map was stored under that key.
        Map<String, String> customParams = params != null ? (Map<String, String>) params.get(Config.EventParam.CUSTOM_PARAMS) : null;
        YSNSnoopy.getInstance().logLocation2(location, customParams);
    }

    void setTelemetryContext(@NonNull String screenName, @NonNull Context context) {
        telemetryLog.logMemoryUsage(screenName, context);
    }

    /**
     * Picks one of three TelemetryLog calls: a present app state wins, then non-null custom
     * params, else the detailed call. Only the detailed call passes sent bytes, SSL, DNS, connect,
     * first-byte and upload times and the server IP.
     */
    void recordTelemetry(@NonNull String siteId, @NonNull String endPoint, @IntRange(from = -1L) long totalResponseTime, @IntRange(from = 100L, to = 600L) int statusCode, @NonNull TelemetryParamMap params) {

        boolean containsAppState = params.contains(Config.TelemetryParam.APP_STATE);
        boolean isActive = false;
        // isActive stays false unless the map holds APP_STATE.
        if (containsAppState) {
            isActive = params.get(Config.TelemetryParam.APP_STATE);
        }

        boolean ignoreSampling = params.get(Config.TelemetryParam.IGNORE_SAMPLING);
        int numberOfRetries = params.get(Config.TelemetryParam.NUMBER_OF_RETRIES);
        long startTime = params.get(Config.TelemetryParam.START_TIME_IN_MILLIS);
        long rxBytes = params.get(Config.TelemetryParam.BYTES_RECEIVED);
        long txBytes = params.get(Config.TelemetryParam.BYTES_SENT);
        long connectTime = params.get(Config.TelemetryParam.CONNECT);
        long sslTime = params.get(Config.TelemetryParam.SSL_TIME);
        long dns = params.get(Config.TelemetryParam.DNS_RESOLUTION);
        long fbtime = params.get(Config.TelemetryParam.FIRST_BYTE);
        long uploadTime = params.get(Config.TelemetryParam.UPLOAD);
        String networkType = params.get(Config.TelemetryParam.NETWORK_TYPE);
        String requestId = params.get(Config.TelemetryParam.REQUEST_ID);
        String tag = params.get(Config.TelemetryParam.SESSION_ID);
        String dstIp = params.get(Config.TelemetryParam.SERVER_IP);
        Map<String, String> customParams = params.get(Config.TelemetryParam.CUSTOM_PARAMS);

        // A zero start time is rebuilt from wall-clock time. At now 1,000,000 ms with
        // totalResponseTime 250 it becomes 999,750, and a totalResponseTime of -1 puts it one
        // millisecond after now.
        if (startTime == 0) {
            startTime = System.currentTimeMillis() - totalResponseTime;
        }

        if (containsAppState) {
            telemetryLog.logNetworkCommWithAppState(ignoreSampling, tag, requestId, siteId, startTime, totalResponseTime, endPoint, rxBytes, Integer.toString(statusCode), numberOfRetries, networkType, isActive, customParams);
        } else if (customParams != null) {
            telemetryLog.logNetworkCommWithParams(ignoreSampling, tag, requestId, siteId, startTime, totalResponseTime, endPoint, rxBytes, Integer.toString(statusCode), numberOfRetries, networkType, customParams);
        } else {
            telemetryLog.logNetworkComm(ignoreSampling, tag, requestId, siteId, startTime, totalResponseTime, endPoint, rxBytes, txBytes, sslTime, Integer.toString(statusCode), numberOfRetries, networkType, dns, connectTime, fbtime, uploadTime, dstIp);
        }
    }

    void logTimedEvent(@NonNull String name, @NonNull Map<String, String> customParams, boolean ignoreSampling) {
        telemetryLog.logSampledEvent(ignoreSampling, name, customParams);
    }

    /**
     * Must run before onGUIDFetched can fill guid, which getIdentifiers reads.
     */
    void registerGuidListener() {
        OathAgent.registerGUIDFetchListener(guidFetchListener);
    }

    @VisibleForTesting
    final OathAgent.GUIDFetchListener guidFetchListener = new OathAgent.GUIDFetchListener() {
        @Override
        public void onGUIDFetched(String value) {
            guid = value;
        }
    };

    /**
     * Removes the sample rate that TelemetryLog holds for this tag.
     */
    void recordTelemetryTag(String tag) {
        if (telemetryLog != null) {
            telemetryLog.removeSampleRate(tag);
        }
    }

    /**
     * Sets the default sample rate, a fraction from 0 to 1 by its annotation.
     */
    void setSampleRate(@FloatRange(from = 0.0, to = 1.0) float rate) {
        telemetryLog.setDefaultSampleRate(rate);
    }

    /**
     * Installs the privacy logger first, then registers this instance as a PrivacyClient so
     * PrivacyManager can ask it for getIdentifiers.
     */
    void registerPrivacyClient() {
        PrivacyLog.initLogger(new PrivacyLogger());
        PrivacyManager.registerClient(this);
    }

    void configureSnoopy(@NonNull YSNSnoopy.YSNTypeSafeMap params) {
        YSNSnoopy.getInstance().start(params);
    }

    void attachWebView(WebView webView, OathAnalytics.CompletionCallback completionCallback) {

        YSNSnoopy.getInstance().trackWebView2(webView, completionCallback);
    }

    /**
     * Adds the given name-to-rate entries to TelemetryLog's sample rates.
     */
    void recordMetrics(@NonNull Map<String, Float> metrics) {
        if (telemetryLog != null) {
            telemetryLog.addSampleRates(metrics);
        }
    }

    @Override
    public Map<String, String> getIdentifiers() {
        // Empty until the GUID listener has delivered a non-empty value; after that it holds the
        // single key flurry_guid.
        Map<String, String> identifiers = new HashMap<>();
        if (guid != null && guid.length() > 0) {
            identifiers.put("flurry_guid", guid);
        }
        return identifiers;
    }

    @NonNull
    String getSnoopyId() {
        return YSNSnoopy.getInstance().getSpaceIdString();
    }

    HttpCookie getCookie() {
        return YSNSnoopy.getInstance().getWebViewCookie();
    }

    void sendCustomEvent(long spaceId, Map<String, Object> javascriptMap, Map<String, Object> customParams) {
        YSNSnoopy.getInstance().logClickEvent(spaceId, javascriptMap, customParams);
    }

    /**
     * With null params, both the custom params and the host name reach logDirect as null. sampling
     * is meant to lie in the 0 to 100 range its annotation declares.
     */
    void recordEvent(@NonNull String name, @Nullable EventParamMap params, @IntRange(from = 0L, to = 100L) int sampling) {

        Map<String, Object> customParams = null;
        String hostName = null;
        if (params != null) {
            customParams = (Map<String, Object>) params.get(Config.EventParam.CUSTOM_PARAMS);
            hostName = params.get(Config.EventParam.LOG_DIRECT_HOST_NAME);
        }

        YSNSnoopy.getInstance().logDirect(name, customParams, sampling, hostName);
    }

    /**
     * Logs a duration measured from startTime, with the sampling flag, network type and custom
     * params taken from the cold start map.
     */
    void recordColdStart(@NonNull String eventName, @IntRange(from = 0L) long startTime, @NonNull ColdStartParamMap params) {

        boolean ignoreSampling = params.get(Config.TelemetryParam.IGNORE_SAMPLING);
        String networkType = params.get(Config.TelemetryParam.NETWORK_TYPE);
        Map<String, String> customParams = params.get(Config.TelemetryParam.CUSTOM_PARAMS);

        telemetryLog.logDuration(ignoreSampling, eventName, startTime, networkType, customParams);
    }

    /**
     * Hands the runnable and the optional handler to logDurationWithAction, together with the
     * event name and the map values.
     */
    void trackColdStartRunnable(@NonNull final String eventName, @NonNull Runnable runnable, @Nullable Handler handler, @NonNull ColdStartParamMap params) {
        boolean ignoreSampling = params.get(Config.TelemetryParam.IGNORE_SAMPLING);
        String networkType = params.get(Config.TelemetryParam.NETWORK_TYPE);
        Map<String, String> customParams = params.get(Config.TelemetryParam.CUSTOM_PARAMS);
        telemetryLog.logDurationWithAction(ignoreSampling, eventName, runnable, handler, networkType, customParams);
    }

    /**
     * Starts a duration timer by name. recordColdStartEvent with the same eventName stops it and
     * logs the result, so both calls must use matching names and run in that order.
     */
    void recordLogEvent(@NonNull String eventName) {
        telemetryLog.startDurationTimer(eventName);
    }

    void recordColdStartEvent(@NonNull String eventName, @NonNull ColdStartParamMap params) {

        boolean ignoreSampling = params.get(Config.TelemetryParam.IGNORE_SAMPLING);
        String networkType = params.get(Config.TelemetryParam.NETWORK_TYPE);
        Map<String, String> customParams = params.get(Config.TelemetryParam.CUSTOM_PARAMS);
        telemetryLog.stopDurationTimer(ignoreSampling, eventName, networkType, customParams);
    }

    void logStandardEvent(@NonNull String whatId,
                          @NonNull Config.EventType eventType,
                          @NonNull Config.EventTrigger eventTrigger,
                          @NonNull Config.EventContainerType containerType,
                          @Nullable EventParamMap params) {

        // Null params take the defaults, as the public logEvent calls give them.
        if (params == null) {
            params = EventParamMap.withDefaults();
        }
        // reasonCode is dereferenced in the dispatch below, so the map must hold a non-null
        // REASON_CODE.
        boolean userInteraction = params.get(Config.EventParam.USER_INTERACTION);
        Config.ReasonCode reasonCode = params.get(Config.EventParam.REASON_CODE);
        long id = params.get(Config.EventParam.SPACE_ID);
        String sdkName = params.get(Config.EventParam.SDK_NAME);
        List views = params.get(Config.EventParam.LINKED_VIEWS);
        Map<String, Object> customParams = (Map<String, Object>) params.get(Config.EventParam.CUSTOM_PARAMS);
        List<String> eventParamPriority = params.get(Config.EventParam.PARAM_PRIORITY);

        // The final argument passed to dispatchByType is always null here.
        YSNSnoopy.getInstance().dispatchByType(whatId, eventType.eventType, id,
                userInteraction, customParams, views, reasonCode.value,
                sdkName, eventTrigger.eventTrigger, containerType.containerType, eventParamPriority, null);
    }
}
