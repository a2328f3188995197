/*
 * Analytics facade kept as a lazily created singleton that is configured once through start, which
 * builds a YSNYI13NForwardingStore and then a YSNFlurryForwardingStore and hands the same store
 * list to the lifecycle event generator. Event calls are checked, copied, tagged with container
 * type, container state and a running event id, and then delivered to every store whose bit
 * matches the destinations mask. Global params set before start wait in two concurrent maps and
 * are replayed onto the stores once start succeeds. Most entry points go through isInitialized,
 * which throws in DEVELOPMENT and quietly drops the call elsewhere. Screen views delivered to the
 * YI13N store are also pushed to observers.
 */
package com.quatador.mobile.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.flurry.android.Consent;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryModule;
import com.quatador.mobile.analytics.performance.PerformanceUtil;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NCookieData;

import java.util.concurrent.ConcurrentHashMap;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Extends java.util.Observable so screen-view events can be pushed to observers; start registers
 * YSNEventFactory as one of them.
 */
class YSNSnoopy extends Observable implements YSNSnoopyYI13NCompatibilityAdditions, YSNSnoopyFlurryCompatibilityAdditions {

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building an instance.
     */
    static YSNSnoopy getInstance() {
        if (YSNSnoopy.instance == null) {
            synchronized (YSNSnoopy.lock) {
                if (YSNSnoopy.instance == null) {
                    YSNSnoopy.instance = new YSNSnoopy();
                }
            }
        }

        return YSNSnoopy.instance;
    }

    protected YSNFlavor flavor;
    private static final Object lock = new Object();
    /**
     * Must stay volatile for the double-checked locking in getInstance, so other threads see a
     * fully built object.
     */
    private static volatile YSNSnoopy instance = null;
    /**
     * Set to true only near the end of a start that ran on the main thread; read by isInitialized
     * from any thread, hence volatile.
     */
    private volatile boolean started = false;
    private YSNAppLifecycleEventGenerator appLifecycleGenerator;
    /**
     * Null until start runs; start fills it with the YI13N store first and the Flurry store
     * second, which is the order every event and param reaches them.
     */
    private List<YSNEventStore> eventStores;
    YSNEnvironment environment;
    private List<FlurryModule> flurryModules;
    private Consent consent;
    private boolean locationEnabled = false;
    private boolean optOutTargeting = false;
    private YSNLogLevel logLevel = YSNLogLevel.YSNLogLevelNone;
    private boolean delayFlush = false;
    private boolean includeBgSessionsAsDAUs = false;
    private long spaceId = 0;
    /**
     * Source of per-event ids handed out by nextEventId, starting at 0.
     */
    private AtomicLong eventCounter = new AtomicLong(0);
    /**
     * Pending global params recorded before start and replayed onto every store by
     * replayGlobalParams; ConcurrentHashMap rejects null keys and values.
     */
    private Map<String, Integer> intGlobalParams = new ConcurrentHashMap<>();
    private Map<String, String> stringGlobalParams = new ConcurrentHashMap<>();

    private YSNSnoopy() {
    }

    /**
     * Shallow copy so keys added here, such as container_state in logDirect, never land in the
     * caller's map; the values themselves are shared.
     */
    private Map<String, Object> copyMap(final Map<String, Object> map) {
        return new HashMap<>(map);
    }

    /**
     * Pushes each pending int param and then each string param onto all stores; start calls it
     * only after both stores exist and started is true.
     */
    private void replayGlobalParams() {
        for (final Map.Entry<String, Integer> intGlobalParam : this.intGlobalParams.entrySet()) {
            setIntParamOnStores(intGlobalParam.getKey(), intGlobalParam.getValue());
        }
        for (final Map.Entry<String, String> stringGlobalParam : this.stringGlobalParams.entrySet()) {
            setStringParamOnStores(stringGlobalParam.getKey(), stringGlobalParam.getValue());
        }
    }

    /**
     * Gate used by most entry points. Before start, DEVELOPMENT throws IllegalStateException so
     * misuse shows at once; any other environment, including a still-null environment before start
     * has read it, logs at debug and returns false so the caller drops the work.
     */
    private boolean isInitialized() {
        final String errorMessage = "$NPY has not been initialized!";
        if (!started) {
            if (environment == YSNEnvironment.DEVELOPMENT) {
                throw new IllegalStateException(errorMessage);
            } else {
                Log.d("$NPY", errorMessage);
                return false;
            }
        }
        return true;
    }

    /**
     * Written only at Basic or Verbose, since Basic is 1 and Verbose is 2; the fields text appears
     * only when pageParams is non-null.
     */
    private void logDirectDebug(String eventName, PageParams pageParams, final Map<String, Object> inputParams, int samplingPercentage) {
        if (logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.appendMessage("LogDirect - EventName: " + eventName +
                    ", PageParams: " + (pageParams == null ? null : inputParams.toString()) +
                    ", SamplingPercentage: " + samplingPercentage);
        }
    }

    /**
     * setChanged is required because Observable.notifyObservers does nothing unless the changed
     * flag is set; events of any other type are ignored.
     */
    private void notifyScreenView(YSNEvent event) {
        if (event.type == YSNEventType.SCREENVIEW) {
            setChanged();
            notifyObservers(event);
        }
    }

    /**
     * Forwards straight to FlurryAgent with no isInitialized check, so it also works before start.
     */
    public void setUserId(final String userId) {
        FlurryAgent.setUserId(userId);
    }

    /**
     * Synchronized, and a no-op once a start has set started. Options are read first because
     * initBCookie reads optOutTargeting. If this runs off the main thread it returns after the
     * cookie provider is set up but before any store is built, leaving started false, so later
     * calls keep failing isInitialized and a later start on the main thread runs again from the
     * top.
     */
    synchronized void start(@NonNull final YSNTypeSafeMap params) throws ClassCastException {
        if (started) {
            return;
        }
        if (params == null) {
            throw new IllegalArgumentException("$NPY started with invalid parameters");
        }

        final Application application = params.get(OPTIONS_KEY.APPLICATION);
        this.spaceId = params.get(OPTIONS_KEY.SPACE_ID);
        final String flurryKey = params.get(OPTIONS_KEY.FLURRY_KEY);
        final String appVersion = params.get(OPTIONS_KEY.APP_VERSION);
        this.environment = params.get(OPTIONS_KEY.ENVIRONMENT);
        this.flavor = params.get(OPTIONS_KEY.FLAVOR);
        this.locationEnabled = params.get(OPTIONS_KEY.LOCATION);
        this.optOutTargeting = params.get(OPTIONS_KEY.OPT_OUT_TARGETING);
        this.logLevel = params.get(OPTIONS_KEY.LOG_LEVEL);
        this.delayFlush = params.get(OPTIONS_KEY.DELAY_FLUSH);
        this.flurryModules = params.get(OPTIONS_KEY.FLURRY_MODULES);
        this.includeBgSessionsAsDAUs = params.get(OPTIONS_KEY.INCLUDE_BG_SESSIONS_AS_DAUS);
        this.consent = params.get(OPTIONS_KEY.CONSENT);
        // A fresh list on each run, so a retry after an off-main-thread return does not keep
        // stores from an earlier attempt.
        eventStores = new ArrayList<>();

        final Context context = application.getApplicationContext();

        // Runs before the main-thread check, so the cookie provider is set up even when start then
        // bails out.
        initBCookie(context);
        // Times the YI13N store setup in elapsed-realtime milliseconds; for example 1120 minus
        // 1100 reports 20 as i13NInit.
        final long yi13nInitStartTime = SystemClock.elapsedRealtime();
        if (!isMainThread()) {
            SnoopyUtils.logException(new IllegalStateException("Start method not called on Main thread!"), environment);
            return;
        }
        // YSNEventFactory receives the screen views that dispatchEvent sends to the YI13N store.
        this.addObserver(YSNEventFactory.getInstance());
        final YSNEventStore store = new YSNYI13NForwardingStore(application, context, spaceId, environment, locationEnabled, logLevel, delayFlush);
        // The flavor is stored as its short code, for example "prod" for PRODUCTION.
        store.putString("flavor", flavor.toString());
        eventStores.add(store);
        final long yi13nInitEndTime = SystemClock.elapsedRealtime();
        PerformanceUtil.setExtraCustomParams("i13NInit", yi13nInitEndTime - yi13nInitStartTime);

        final long startFlurryInitTime = SystemClock.elapsedRealtime();
        // Built second, so it sits after the YI13N store in every loop over eventStores.
        final YSNEventStore flurryStore = new YSNFlurryForwardingStore(context, flurryKey, logLevel, environment, appVersion, this.flurryModules, locationEnabled, includeBgSessionsAsDAUs, consent);
        eventStores.add(flurryStore);
        final long finishFlurryInitTime = SystemClock.elapsedRealtime();
        PerformanceUtil.setExtraCustomParams("FlurryInit", finishFlurryInitTime - startFlurryInitTime);

        new YSNSnoopyEnvironment(context, eventStores, environment, logLevel, flurryKey);

        // started is set before replayGlobalParams and the referrer step, so those param calls go
        // straight to the stores instead of the pending maps.
        started = true;
        replayGlobalParams();
        // The generator gets the same store list, is registered for activity callbacks, and only
        // then sends the app start event.
        this.appLifecycleGenerator = new YSNAppLifecycleEventGenerator(eventStores, context, logLevel);
        application.registerActivityLifecycleCallbacks(appLifecycleGenerator.createActivityCallbacks());
        this.appLifecycleGenerator.sendAppStartEvent();
        Log.d("$NPY", "Start method of $NPY called");

        // An install referrer saved under INSTALL_REFERRER in this private preferences file
        // becomes the global string param "referrer"; because started is already true it reaches
        // the stores at once.
        SharedPreferences preferences = context.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        final String referrer = preferences.getString("INSTALL_REFERRER", null);
        if (referrer != null) {
            YSNSnoopy.getInstance().setGlobalStringParam("referrer", referrer);
        }
        // Only in DEVELOPMENT with Basic or Verbose logging: fetches the cookie and logs it as a
        // STANDARD event named "bcookie".
        if (logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal() && environment == YSNEnvironment.DEVELOPMENT) {
            YIDCookie.fetchCookie(new YIDCookie.YSNSnoopyGetCookieCallBack() {
                @Override
                public void onCookieResult(final String cookie, final YSNSnoopyError error) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("bcookie", cookie);
                    // Goes through logEvent and dispatchEvent, so the usual checks apply;
                    // destinations 3 sets bits 1 and 2.
                    logEvent("bcookie", 0, YSNEventType.STANDARD, false, params, null, 3, null, YSNContainer.ContainerType.UNKNOWN);
                }
            });
        }
    }

    @VisibleForTesting
    public void initBCookie(Context context) {
        final long startTime = SystemClock.elapsedRealtime();
        Properties bcookieProperties = new Properties();
        bcookieProperties.put("ConfigOptionTargetingOptOut", optOutTargeting);
        YIDCookie.initialize(BCookieProviderFactory.getConfiguredDefault(context, bcookieProperties), null);
        final long endTime = SystemClock.elapsedRealtime();
        PerformanceUtil.setExtraCustomParams("BCookieProviderInit", endTime - startTime);
    }

    /**
     * Wraps the caller's callback so null is allowed; the status code is passed through unchanged.
     */
    public void trackWebView2(WebView webView, final OathAnalytics.CompletionCallback callback) {
        YSNYI13NUtil.getInstance().trackWebView(webView, new YI13N.CompletionCallback() {
            @Override
            public void onCompleted(int statusCode) {
                if (callback != null) {
                    callback.onCompleted(statusCode);
                }
            }
        });
    }

    /**
     * Drops the event when name is null, start has not succeeded or the name starts with app_.
     * Unlike dispatchEvent there is no default for destinations 0, so then no store matches. The
     * TIMED_END event is built with event time 0.
     */
    void logTimedEnd(String name, boolean isOutlier, final Map<String, Object> params, final int destinations, String sessionId, YSNEventTrigger trigger, YSNContainer.ContainerType containerType, List<String> tags) {
        if (name == null) {
            return;
        }
        if (!isInitialized()) {
            return;
        }
        if (name.startsWith("app_")) {
            Log.w("$NPY", "Not log event name which starts with app_");
            return;
        }
        Map<String, Object> fields = (params == null) ? new HashMap<String, Object>() : copyMap(params);
        String containerTypeName = getContainerTypeName(containerType);
        String appState = YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString();
        if (appLifecycleGenerator != null) {
            appState = appLifecycleGenerator.getContainerState();
        }
        YSNTimedEvent event = new YSNTimedEvent(YSNEventType.TIMED_END, name, 0, fields, true, containerTypeName, appState, sessionId, nextEventId(), trigger, tags);
        for (final YSNEventStore store: eventStores) {
            // Bit test: a store value of 2 with destinations 3 gives 2, so the store gets the
            // event; with destinations 1 it gives 0 and the store is skipped.
            if ((store.getCount() & destinations) != 0) {
                store.storeEvent(event);
            }
        }
    }

    @NonNull
    String getSpaceIdString() {
        return Long.toString(spaceId);
    }

    @VisibleForTesting
    String getContainerTypeName(YSNContainer.ContainerType containerType) {
        String containerTypeName = containerType.toString();
        if (containerType == YSNContainer.ContainerType.UNKNOWN) {
            // No container type given, take the current one from the app lifecycle
            containerTypeName = YSNContainer.ContainerType.APP.toString();
            if (appLifecycleGenerator != null) {
                containerTypeName = appLifecycleGenerator.getContainerType();
            }
        }
        return containerTypeName;
    }

    long nextEventId() {
        // getAndIncrement is atomic, so concurrent callers get distinct ids 0, 1, 2 and so on,
        // each used once.
        return eventCounter.getAndIncrement();
    }

    HttpCookie getWebViewCookie() {
        // Returns null when the YI13N helper has no cookie data.
        YI13NCookieData data = YSNYI13NUtil.getInstance().getCookieData();
        if (data != null) {
            return data.wvCookie;
        }
        return null;
    }

    boolean isLifecycleActive() {
        // False until start has created the lifecycle generator.
        if (appLifecycleGenerator != null) {
            return appLifecycleGenerator.isForeground();
        }
        return false;
    }

    @VisibleForTesting
    public boolean isMainThread() {
        // True only on the thread that owns the main Looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Logs "clickEvent" with the CLICK trigger, destinations 3 and container UNKNOWN; it takes the
     * default branch of dispatchByType, so the bundle is kept.
     */
    public void logClickEvent(long eventTimeMillis, Map<String, Object> params, Map<String, Object> bundle) {
        dispatchByType("clickEvent", YSNEventType.CLICK, eventTimeMillis, true, params, null, 3, null, YSNEventTrigger.CLICK, YSNContainer.ContainerType.UNKNOWN, null, bundle);
    }

    /**
     * Sends straight through the YI13N helper rather than the stores. Container state and type
     * come from the lifecycle generator and are added to a copy of the input before the page
     * params are built from it.
     */
    public void logDirect(String eventName, final Map<String, Object> inputParams, int samplingPercentage, String pageName) {
        if (!isInitialized()) {
            return;
        }
        final Map<String, Object> fields = (inputParams == null) ? new HashMap<String, Object>() : copyMap(inputParams);
        fields.put("container_state", appLifecycleGenerator.getContainerState());
        fields.put("container_type", appLifecycleGenerator.getContainerType());
        PageParams pageParams = SnoopyUtils.createPageParams(fields);
        YSNYI13NUtil.getInstance().logDirectEvent(eventName, pageParams, samplingPercentage, pageName);
        logDirectDebug(eventName, pageParams, fields, samplingPercentage);
    }

    void logEvent(String name, long eventTimeMillis, YSNEventType type, boolean isOutLier, final Map<String, Object> value, List<Map<String, String>> origParams, int destinations, String pageName, YSNContainer.ContainerType containerType) {
        // NOTIFICATION type gets the NOTIFICATION trigger and every other type UNCATEGORIZED; tags
        // and bundle are passed as null.
        YSNEventTrigger trigger = YSNEventTrigger.UNCATEGORIZED;
        if (type == YSNEventType.NOTIFICATION) {
            trigger = YSNEventTrigger.NOTIFICATION;
        }
        dispatchEvent(name, eventTimeMillis, type, isOutLier, value, origParams, destinations, pageName, trigger, containerType, null, null);
    }

    /**
     * Main dispatch path: the checks below drop the event before an id is taken, so dropped events
     * use up no id.
     */
    void dispatchEvent(String name, long eventTimeMillis, YSNEventType type, boolean isOutLier, final Map<String, Object> inputParams, List<Map<String, String>> origParams, int destinations, String pageName, YSNEventTrigger trigger, YSNContainer.ContainerType containerType, List<String> tags, Map<String, Object> bundle) {
        if (name == null) {
            return;
        }
        if (!isInitialized()) {
            return;
        }
        // Names starting with app_ are kept for system and lifecycle events and are rejected here
        // with a warning.
        if (name.startsWith("app_")) {
            String errorMessage = "The event " + name + " cannot be logged. " +
                    "Please remove the prefix 'app_' from your event name. All event names starting with 'app_' are reserved for system and lifecycle events.";
            Log.w("$NPY", errorMessage);
            return;
        }
        Map<String, Object> fields = (inputParams == null) ? new HashMap<String, Object>() : copyMap(inputParams);

        String containerTypeName = getContainerTypeName(containerType);
        // Notification events always report the NOTIFICATION container, whatever containerType
        // says.
        if (type == YSNEventType.NOTIFICATION) {
            containerTypeName = YSNContainer.ContainerType.NOTIFICATION.toString();
        }

        // LAUNCHING is used until start has created the lifecycle generator.
        String containerState = YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString();
        if (appLifecycleGenerator != null) {
            containerState = appLifecycleGenerator.getContainerState();
        }
        // 0 means no destination was given and becomes 2, so only stores whose value has bit 2 set
        // receive the event.
        if (destinations == 0) {
            destinations = 2;
        }
        final YSNEvent event = YSNEventFactory.getInstance().createEvent(type, name, eventTimeMillis, fields, origParams, isOutLier, containerTypeName, containerState, pageName, nextEventId(), trigger, tags, bundle);
        // Forward to every store whose destination bit is set
        for (final YSNEventStore store: eventStores) {
            if ((store.getCount() & destinations) != 0) {
                store.storeEvent(event);

                // Observers are told after the YI13N store has stored the event; an event that
                // matches only the Flurry store never reaches observers.
                if (store instanceof YSNYI13NForwardingStore) notifyScreenView(event);
            }
        }
    }

    /**
     * Same checks as logTimedEnd, with no default for destinations 0. event.start() is called
     * before any store sees the event.
     */
    void logTimedStart(String name, long eventTimeMillis, boolean isOutlier, final Map<String, Object> params, final int destinations, boolean doLog, String sessionId, YSNEventTrigger trigger, YSNContainer.ContainerType containerType, List<String> tags) {
        if (name == null) {
            return;
        }
        if (!isInitialized()) {
            return;
        }
        if (name.startsWith("app_")) {
            Log.w("$NPY", "Not log event name which starts with app_");
            return;
        }
        Map<String, Object> fields = (params == null) ? new HashMap<String, Object>() : copyMap(params);
        String containerTypeName = getContainerTypeName(containerType);
        String appState = YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString();
        if (appLifecycleGenerator != null) {
            appState = appLifecycleGenerator.getContainerState();
        }
        final YSNTimedEvent event = new YSNTimedEvent(YSNEventType.TIMED_START, name, eventTimeMillis, fields, true, containerTypeName, appState, sessionId, nextEventId(), trigger, tags);
        event.start();
        for (final YSNEventStore store: eventStores) {
            if ((store.getCount() & destinations) != 0) {
                store.storeEvent(event);
            }
        }
    }

    void dispatchByType(String name, YSNEventType type, long eventTimeMillis, boolean isOutLier, final Map<String, Object> inputParams, List<Map<String, String>> origParams, int destinations, String pageName, YSNEventTrigger trigger, YSNContainer.ContainerType containerType, List<String> tags, Map<String, Object> bundle) {
        // TIMED_START and TIMED_END pass pageName on as the session id, TIMED_END does not pass
        // eventTimeMillis, and LIFECYCLE events are dropped without logging.
        switch (type) {
            case TIMED_START:
                logTimedStart(name, eventTimeMillis, isOutLier, inputParams, destinations, true, pageName, trigger, containerType, tags);
                break;
            case TIMED_END:
                logTimedEnd(name, isOutLier, inputParams, destinations, pageName, trigger, containerType, tags);
                break;
            case LIFECYCLE:
                // Lifecycle events are not dispatched here
                break;
            // Only an UNCATEGORIZED trigger is replaced; the bundle is passed as null for
            // notifications.
            case NOTIFICATION:
                // dispatchEvent with YSNEventTrigger.NOTIFICATION
                if (trigger == YSNEventTrigger.UNCATEGORIZED) { // keep a trigger the caller specified
                    trigger = YSNEventTrigger.NOTIFICATION;
                }
                dispatchEvent(name, eventTimeMillis, type, isOutLier, inputParams, origParams, destinations, pageName, trigger, containerType, tags, null);
                break;
            default:
                dispatchEvent(name, eventTimeMillis, type, isOutLier, inputParams, origParams, destinations, pageName, trigger, containerType, tags, bundle);
                break;
        }
    }

    void logLocation2(@NonNull Location location, @Nullable Map<String, String> pageTags) {
        // Forwarded to the YI13N helper without the isInitialized check.
        YSNYI13NUtil.getInstance().logLocation(location, pageTags);
    }

    /**
     * A null type falls back to image download, and libType starts as image download, so a value
     * is set before the call.
     */
    public void logTelemetry2(YSNTelemetryEventType type, String jsonData) {
        if (!isInitialized()) {
            return;
        }
        YI13N.TelemetryEventType libType = YI13N.TelemetryEventType.TelemetryEventTypeImageDownload;
        if (type == null) {
            type = YSNTelemetryEventType.YSNTelemetryEventTypeImageDownload;
        }
        switch (type) {
            case YSNTelemetryEventTypeNetworkComm:
                libType = YI13N.TelemetryEventType.TelemetryEventTypeNetworkComm;
                break;
            case YSNTelemetryEventTypeParse:
                libType = YI13N.TelemetryEventType.TelemetryEventTypeParse;
                break;
            case YSNTelemetryEventTypeTimeable:
                libType = YI13N.TelemetryEventType.TelemetryEventTypeTimeable;
                break;
            case YSNTelemetryEventTypeViewRender:
                libType = YI13N.TelemetryEventType.TelemetryEventTypeViewRender;
                break;
            case YSNTelemetryEventTypeImageDownload:
                libType = YI13N.TelemetryEventType.TelemetryEventTypeImageDownload;
                break;
        }
        YSNYI13NUtil.getInstance().logTelemetry(libType, jsonData);
        // The message is written only at Basic or Verbose.
        if (logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal())
            YSNLogger.appendMessage("Telemetry - TelemetryType: " + libType + ", TelemetryJSON: " + jsonData);
    }

    /**
     * Removes a global param.
     * If Snoopy started, it would reach every single store to remove the param,
     * otherwise it is dropped from the pending params.
     * @param keyName name of the param to be removed
     */
    synchronized void removeGlobalParam(String keyName) {
        // In DEVELOPMENT before start, isInitialized throws instead of reaching the else branch.
        if (isInitialized()) {
            removeParamFromStores(keyName);
        } else {
            this.intGlobalParams.remove(keyName);
            this.stringGlobalParams.remove(keyName);
        }
    }

    @VisibleForTesting
    void removeParamFromStores(String keyName) {
        // Removes the key from each store in list order.
        for(final YSNEventStore store : eventStores) {
            store.remove(keyName);
        }
    }

    /**
     * tsrc, _pnr and _dtr take strings and are refused here with a Basic-level log; "prop" goes to
     * setOneTrackProperty whether or not start has run. Any other key goes to the stores after
     * start or to the pending map before it, except that DEVELOPMENT throws before start.
     */
    synchronized void setGlobalIntParam(String keyName, Integer value) {
        // Error log for setting Reserved key with the wrong type(integer) for value.
        if ( keyName != null && ( keyName.equals("tsrc") || keyName.equals("_pnr") || keyName.equals("_dtr") ) ) {
            if (logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal())
                Log.d("$NPY", "Global param " + keyName + " not set! The value should be an String");
        } else if ( keyName != null && keyName.equals("prop") ) {
                YSNYI13NUtil.getInstance().setOneTrackProperty(value);
        } else {
            if (isInitialized()) {
                setIntParamOnStores(keyName, value);
            } else {
                // ConcurrentHashMap rejects null, so a null key or value throws
                // NullPointerException here.
                this.intGlobalParams.put(keyName, value);
            }
        }
    }

    /**
     * tsrc, _pnr and _dtr go to YI13N helper setters at once, even before start; "prop" needs an
     * Integer and is refused with a Basic-level log.
     */
    synchronized void setGlobalStringParam(String keyName, String value) {
        // Reserved String keys go to YI13N directly; error log for "prop" with the wrong type(String) for value.
        if ( keyName != null && keyName.equals("tsrc") ) {
            YSNYI13NUtil.getInstance().setDownloadPartner(value);
        } else if ( keyName != null && keyName.equals("_pnr") ) {
            YSNYI13NUtil.getInstance().setDownloadReferrer(value);
        } else if ( keyName != null && keyName.equals("_dtr") ) {
            YSNYI13NUtil.getInstance().setDownloadDistributor(value);
        } else if ( keyName != null && keyName.equals("prop") ) {
            if (logLevel.getVal() >= YSNLogLevel.YSNLogLevelBasic.getVal())
                Log.d("$NPY", "Global param " + keyName + " not set! The value should be an Integer");
        } else {
            if (isInitialized()) {
                setStringParamOnStores(keyName, value);
            } else if (!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value)) {
                this.stringGlobalParams.put(keyName, value);
            }
        }
    }

    @VisibleForTesting
    void setIntParamOnStores(String keyName, Integer value) {
        // One putInt per store, in list order.
        for(final YSNEventStore store : eventStores) {
            store.putInt(keyName, value);
        }
    }

    @VisibleForTesting
    void setStringParamOnStores(String keyName, String value) {
        // One putString per store, in list order.
        for(final YSNEventStore store : eventStores) {
            store.putString(keyName, value);
        }
    }

    /**
     * Keys of start's options map; each key's type argument is the type start reads back for it.
     */
    interface OPTIONS_KEY {
        TypeSafeMap.Key<Application> APPLICATION = TypeSafeMap.Key.with("application");
        TypeSafeMap.Key<Long> SPACE_ID = TypeSafeMap.Key.with("spaceid");
        TypeSafeMap.Key<String> FLURRY_KEY = TypeSafeMap.Key.with("flurrykey");
        TypeSafeMap.Key<String> APP_VERSION = TypeSafeMap.Key.with("appversion");
        TypeSafeMap.Key<YSNEnvironment> ENVIRONMENT = TypeSafeMap.Key.with("environment");
        TypeSafeMap.Key<YSNFlavor> FLAVOR = TypeSafeMap.Key.with("flavor");
        TypeSafeMap.Key<Boolean> LOCATION = TypeSafeMap.Key.with("location");
        TypeSafeMap.Key<Boolean> OPT_OUT_TARGETING = TypeSafeMap.Key.with("optOutTargeting");
        TypeSafeMap.Key<YSNLogLevel> LOG_LEVEL = TypeSafeMap.Key.with("loglevel");
        TypeSafeMap.Key<Boolean> DELAY_FLUSH = TypeSafeMap.Key.with("delayFlush");
        TypeSafeMap.Key<List<FlurryModule>> FLURRY_MODULES = TypeSafeMap.Key.with("flurryModules");
        TypeSafeMap.Key<Boolean> INCLUDE_BG_SESSIONS_AS_DAUS = TypeSafeMap.Key.with("includeBgSessionsAsDAUs");
        TypeSafeMap.Key<Consent> CONSENT = TypeSafeMap.Key.with("consent");
        TypeSafeMap.Key<Boolean> LOG_LIFECYCLE_EVENTS = TypeSafeMap.Key.with("logLifeCycleEvents");
    }

    /**
     * The constructor is private, so instances come only from createDefault.
     */
    static class YSNTypeSafeMap extends TypeSafeMap {
        private YSNTypeSafeMap() { }

        @Override
        public <T> T put(Key<T> key, @NonNull T value) {
            if (value == null) {
                throw new NullPointerException(String.format("%s cannot be null", key.value));
            }
            return super.put(key, value);
        }

        /**
         * Only negative values are rejected; for example -5 throws, while 0 and 42 come back
         * unchanged.
         */
        private static long validateSpaceId(long spaceId) {
            if (spaceId < 0) {
                throw new IllegalArgumentException("SpaceId should be a non-zero positive number!");
            } else {
                return spaceId;
            }
        }

        /**
         * Puts the three required values and then defaults: PRODUCTION environment and flavor, no
         * logging, and false for the boolean options. APP_VERSION, FLURRY_MODULES and CONSENT are
         * not put here, though start reads them.
         */
        static YSNTypeSafeMap createDefault(@NonNull final Application application, @NonNull final String flurryKey, @IntRange(from=1) long spaceId) {
            final YSNTypeSafeMap options = new YSNTypeSafeMap();
            options.put(OPTIONS_KEY.APPLICATION, application);
            options.put(OPTIONS_KEY.FLURRY_KEY, flurryKey);
            options.put(OPTIONS_KEY.SPACE_ID, validateSpaceId(spaceId));

            // setting default values
            options.put(OPTIONS_KEY.ENVIRONMENT, YSNEnvironment.PRODUCTION);
            options.put(OPTIONS_KEY.FLAVOR, YSNFlavor.PRODUCTION);
            options.put(OPTIONS_KEY.LOCATION, Boolean.FALSE);
            options.put(OPTIONS_KEY.OPT_OUT_TARGETING, Boolean.FALSE);
            options.put(OPTIONS_KEY.LOG_LEVEL, YSNLogLevel.YSNLogLevelNone);
            options.put(OPTIONS_KEY.DELAY_FLUSH, Boolean.FALSE);
            options.put(OPTIONS_KEY.INCLUDE_BG_SESSIONS_AS_DAUS, Boolean.FALSE);
            options.put(OPTIONS_KEY.LOG_LIFECYCLE_EVENTS, Boolean.FALSE);

            return options;
        }
    }

    /**
     * Levels are compared by getVal, so a check of at least 1 covers both Basic and Verbose.
     */
    enum YSNLogLevel {
        YSNLogLevelNone(0),
        YSNLogLevelBasic(1),
        YSNLogLevelVerbose(2);
        private Integer val;
        YSNLogLevel(int value) {
            val = value;
        }
        int getVal() {
            return val;
        }
    }

    interface YSNReasonCode {
    }

    /**
     * toString returns the short code that start stores as "flavor".
     */
    enum YSNFlavor {
        DEVELOPMENT("dev"),
        DOGFOOD("dogfood"),
        PRODUCTION("prod");

        private String name;

        YSNFlavor(String str) {
            name = str;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * DEVELOPMENT makes isInitialized throw instead of logging; toString gives the short code.
     */
    enum YSNEnvironment {
        DEVELOPMENT("dev"),
        DOGFOOD("dogfood"),
        PRODUCTION("prod");

        private String name;

        YSNEnvironment(String str) {
            name = str;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    enum YSNEventType {
        STANDARD,
        SCREENVIEW,
        LIFECYCLE,
        TIMED_START,
        TIMED_END,
        NOTIFICATION,
        CLICK
    }

    enum YSNTelemetryEventType {
        YSNTelemetryEventTypeTimeable(1),
        YSNTelemetryEventTypeNetworkComm(2),
        YSNTelemetryEventTypeParse(3),
        YSNTelemetryEventTypeViewRender(4),
        YSNTelemetryEventTypeImageDownload(5);

        protected final int val;

        YSNTelemetryEventType(int value) {
            this.val = value;
        }
        int getVal() {
            return val;
        }

        /**
         * Maps 1 to 5 back to their constants; anything else, for example 0 or 9, gives image
         * download, the same fallback logTelemetry2 uses for null.
         */
        static YSNTelemetryEventType typeForVal(int value) {
            switch (value) {
                case 1:
                    return YSNTelemetryEventTypeTimeable;
                case 2:
                    return YSNTelemetryEventTypeNetworkComm;
                case 3:
                    return YSNTelemetryEventTypeParse;
                case 4:
                    return YSNTelemetryEventTypeViewRender;
                case 5:
                    return YSNTelemetryEventTypeImageDownload;
            }
            return YSNTelemetryEventTypeImageDownload;
        }
    }

    /**
     * toString returns the lowercase label, not the constant name; for example SCREEN_VIEW gives
     * "screenview".
     */
    enum YSNEventTrigger {
        LIFECYCLE("lifecycle"),
        SCROLL("scroll"),
        SWIPE("swipe"),
        ZOOM("zoom"),
        ROTATE_SCREEN("rotate_screen"),
        TAP("tap"),
        CLICK("click"),
        SCREEN_VIEW("screenview"),
        NOTIFICATION("notification"),
        UNCATEGORIZED("uncategorized");

        final String trigger;
        YSNEventTrigger(final String value) {
            this.trigger = value;
        }
        @Override
        public String toString() {
            return this.trigger;
        }
    }
}
