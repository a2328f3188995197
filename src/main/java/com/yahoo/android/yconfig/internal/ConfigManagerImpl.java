/*
 * Implements the configuration manager as a process-wide singleton. The constructor registers its
 * collaborators with a Registry and starts a background thread. That thread merges the default
 * payload with cached experiment data into the original snapshot, then marks the manager ready;
 * getDomainConfig and getAppConfig block until then. Fetches are built as commands and handed to
 * the scheduler for delivery in the Starting state, and their FetchListener callbacks update the
 * setup flags and post notifications to listeners on the main thread. forceRefresh runs on a
 * single-thread executor and prefers cached experiments for the current cookie id before asking
 * the network.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quatador.mobile.analytics.performance.PerformanceUtil;
import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.android.yconfig.ConfigManagerForceFetchListener;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.analytics.SnoopyAnalytics;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureMetaTagProcessor;
import com.yahoo.android.yconfig.internal.state.Starting;
import com.yahoo.android.yconfig.internal.transport.ParameterProvider;
import com.yahoo.android.yconfig.internal.transport.TransportFactory;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import gardarel.stateside.rt.AndroidScheduler;
import gardarel.stateside.rt.Registry;

import org.json.JSONObject;

public class ConfigManagerImpl extends ConfigManager {

    /**
     * Every listener notification is posted through this main-looper handler, so listener
     * callbacks run on the main thread whatever thread produced the event.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronizing on the list itself in register, unregister and every notify
     * runnable, so iteration never overlaps a change to the list.
     */
    private List<ConfigManagerEventListener> eventListeners = new ArrayList<ConfigManagerEventListener>();

    /**
     * Set by setup() and cleared by notifySetupFinished() and clear(); while it is true a second
     * setup() returns without queueing another fetch.
     */
    private volatile boolean setupInProgress = false;

    // setupFinished is set by the fetch callbacks and may be read through isSetupFinished() on another thread.
    private volatile boolean ready = false;
    private volatile boolean setupFinished = false;
    /**
     * Static monitor shared with markReady(): getDomainConfig waits on it and markReady notifies
     * it once the init thread has applied the original snapshot.
     */
    private final static Object readyLock = new Object();

    /**
     * Count of activityStart minus activityStop calls; only the step from 0 to 1 (app returning to
     * the foreground) starts a new setup().
     */
    private int activityCount;

    private static final CookieStore COOKIE_STORE = (new CookieManager()).getCookieStore();

    /**
     * Handed to every Config created here; notifyCacheWaiters wakes any thread waiting on it after
     * each fetch finishes.
     */
    private final static Object cacheLock = new Object();
    private final static Object networkComLock = new Object();
    private static int networkComCounter = 0;
    private final static Object errorLock = new Object();
    private static int errorCounter = 0;
    /**
     * Listeners waiting for a forced fetch, guarded by synchronizing on the list;
     * notifyForceFetchFinished empties it, which lets the next forceRefresh start a fresh fetch.
     */
    private ArrayList<ConfigManagerForceFetchListener> forceFetchListeners = new ArrayList<>();

    /**
     * Package name plus ".experiments", for example "com.example.app.experiments"; clear() deletes
     * this file.
     */
    private String experimentsFileName;

    /**
     * Static and replaced by each constructor call, so getAnalytics() returns the analytics of the
     * most recently built instance.
     */
    private static Analytics analytics;
    /**
     * Becomes true when the init thread finds a bucket selection file; from then on fetchConfig
     * and forceRefresh return without any network request.
     */
    private static boolean optInStatus = false;
    private AndroidScheduler scheduler;
    private Context context;

    private TransportFactory transportFactory;

    private FetchCommand fetchCommand;
    /**
     * One worker thread, so forceRefresh requests run one at a time in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ExperimentsManager experimentsManager;

    private ConfigMeta configMeta;
    private Experiments experiments;

    private SnapShots snapShots;
    private Environment environment;
    private List<SdkInfo> sdkInfos;
    private FeatureMetaTagProcessor featureMetaTagProcessor;
    private BCookieProvider bCookieProvider;
    /**
     * In-memory mirror of the "YCONFIG_FILTER" preferences, passed to each fetch's
     * ParameterProvider; Hashtable methods are synchronized, so the table can be read while
     * another thread updates it.
     */
    private Hashtable<String, String> filterData = new Hashtable<>();
    /**
     * Volatile so the unlocked null check in getInstance sees a fully constructed instance.
     */
    private static volatile ConfigManager instance;
    private ScheduledConfigUpdater scheduledConfigUpdater;

    /**
     * Captured during field initialization, before the constructor body runs, so the logged init
     * time covers the whole constructor.
     */
    private long initStartTime = SystemClock.elapsedRealtime();


    /**
     * @param context
     * @param debugMode
     * @deprecated Use {@link #getInstance(Context)} instead.
     */
    @Deprecated
    public static ConfigManager getInstance(Context context, boolean debugMode) {
        // debugMode is not used; this overload behaves exactly like getInstance(Context).
        if(instance == null) {
            synchronized (ConfigManager.class) {
                if(instance == null) {
                    instance = new ConfigManagerImpl(context);
                }
            }
        }
        return instance;
    }

    public static ConfigManager getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once an instance exists, and the
        // inner check makes sure two racing callers build only one instance.
        if(instance == null) {
            synchronized (ConfigManager.class) {
                if(instance == null) {
                    instance = new ConfigManagerImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Clears the singleton and removes the registry of the application context.
     */
    public static void resetSingleton(Context context) {
        // After this the next getInstance call builds a new instance, and with it a new
        // Registry.init for the application context.
        instance = null;
        Registry.remove(context.getApplicationContext());
    }

    /**
     * Returns null before the first getInstance; the cast holds because only ConfigManagerImpl
     * objects are ever assigned to instance here.
     */
    protected static ConfigManagerImpl getInternalInstance() {
        if (instance == null) {
            return null;
        }

        return (ConfigManagerImpl) instance;
    }

    public ConfigManagerImpl(Context context) {
        // analytics is assigned before initialize() so the init thread and the static
        // getAnalytics() already see it.
        analytics = new SnoopyAnalytics();
        initialize(context);
    }


    /**
     * Initialize SDK
     */
    private void initialize(Context context) {
        if(context == null)
            throw new IllegalArgumentException("Null context");

        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold on to an activity.
        this.context = context.getApplicationContext();
        Registry registry = Registry.init(this.context, false);
        IOUtils.init(this.context);

        experimentsFileName = this.context.getPackageName() + ".experiments";
        configMeta = new ConfigMeta(this.context);
        registry.register(configMeta);

        scheduler = registry.getScheduler();
        transportFactory = new TransportFactory(this.context);

        sdkInfos = new ArrayList<>();
        // When the resource name is empty, only a warning is logged and no SdkInfo is added;
        // sdkInfos is shared with the processor, the experiments manager and every later
        // ParameterProvider.
        String sdkName = context.getString(R.string.YCONFIG_SDK_NAME);
        String sdkVersion = "6.6.11";
        if(Util.isEmpty(sdkName) || Util.isEmpty(sdkVersion)) {
            Log.w("YCONFIG", "SDK_NAME and/or SDK_VERSION is/are missing from config.xml.");
        } else {
            sdkInfos.add(new SdkInfo(sdkName, sdkVersion));
        }

        // Must run before the FeatureMetaTagProcessor is built, because that processor receives
        // the resolved environment.
        resolveEnvironment();

        featureMetaTagProcessor = new FeatureMetaTagProcessor(this.context, sdkInfos, environment);
        registry.register(featureMetaTagProcessor);
        experiments = new Experiments();
        registry.register(experiments);
        snapShots = new SnapShots();
        registry.register(snapShots);
        // The updater shares snapShots, so the schedules it applies land in the same snapshots
        // that every Config reads.
        scheduledConfigUpdater = new ScheduledConfigUpdater(snapShots);
        registry.register(scheduledConfigUpdater);
        // Replaces the empty table from the field initializer with the persisted filter values.
        filterData = loadFilterData();

        // Runs on its own background thread so the constructor returns at once. markReady sits in
        // the finally of the snapshot step, so a failure while applying the snapshot still
        // releases threads blocked in getDomainConfig.
        Runnable initial_action = new Runnable() {
            @Override
            public void run() {
                String originalJSONInEtagFormat = "";
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception e) {
                    Log.e("YCONFIG", "Exception while setting Thread priority!", e);
                }
                String etag = "";
                try {
                    //read the latest etag from YUIDMAPPING
                    JSONObject yuidMapping = IOUtils.readYUIDMapping();
                    if(yuidMapping == null) {
                        yuidMapping = new JSONObject();
                    }
                    // optString yields "" for a missing key, so a missing or empty mapping leaves
                    // the etag empty and the original JSON "".
                    etag = yuidMapping.optString("latest");
                    if(Util.isEmpty(etag)) {
                        //latest etag is not available
                        originalJSONInEtagFormat = "";
                    } else {
                        //read the original JSON from file based on etag
                        originalJSONInEtagFormat = new MigrateCachedExperiments().getCachedDataForEtag(etag, featureMetaTagProcessor);
                    }
                } catch (Exception e) {
                    increaseErrorCounter();
                    // Null here makes Gson's fromJson return null in applyOriginalSnapshot, so
                    // only the defaults populate the original snapshot.
                    originalJSONInEtagFormat = null;
                    Log.e("YCONFIG", "Exception while reading YUIDMapping!", e);
                }

                DefaultConfigManager defaultConfigManager = null;
                try {
                    // A failure leaves defaultConfigManager null, and defaultJson then stays "".
                    defaultConfigManager = new DefaultConfigManager(ConfigManagerImpl.this.context);
                } catch (Exception e) {
                    increaseErrorCounter();
                    Log.e("YCONFIG", "Exception while accessing default config manager!", e);
                }
                
                experimentsManager = new ExperimentsManager(ConfigManagerImpl.this.context, configMeta, environment, sdkInfos, experiments, featureMetaTagProcessor);

                // Opt-in path: the cached original is handed to the manager and optInSetup applies
                // the manual selection. The experiments' cached JSON is then re-parsed and
                // re-serialized with Gson to replace originalJSONInEtagFormat; if parsing fails,
                // the earlier value is kept.
                if(IOUtils.doesBucketSlectionFileExist()) {
                    experimentsManager.setOriginalCache(originalJSONInEtagFormat);
                    optInSetup();

                    try {
                        ParserResult parserResult = (new Parser()).parsePayload(featureMetaTagProcessor,
                                experiments.getCachedJSON().toString(), null);

                        originalJSONInEtagFormat = new Gson().toJson(parserResult);
                    } catch (Exception e) {
                        //cannot parse
                    }

                    // Set after the opt-in data is in place; from here on fetches are skipped.
                    optInStatus = true;
                }

                String defaultJson = "";
                if (defaultConfigManager != null) {
                    defaultJson = defaultConfigManager.getDefaultPayload();
                }

                try {
                    // The etag is passed as the path argument, so a corrupt cached payload causes
                    // the file for that etag to be deleted.
                    applyOriginalSnapshot(defaultJson, originalJSONInEtagFormat, etag);
                } catch (Exception e) {
                    increaseErrorCounter();
                    Log.e("YCONFIG", "Exception in preparing for original snapShot", e);
                }
                finally {
                    markReady();
                }

            }
        };
        Thread t = new Thread(initial_action, "YInitYConfigSDK");
        t.start();
        // Wall-clock time of initialization, sent as the "_ycinit" batch parameter.
        analytics.setBatchParams("_ycinit", String.valueOf(System.currentTimeMillis()));

        bCookieProvider = BCookieProviderFactory.getDefault(context);
        // The refresh result is ignored; forceRefresh later reads whatever cookies the provider
        // then holds.
        bCookieProvider.refresh(new BCookieProvider.CompletionCallback() {
            @Override
            public void onCompleted(int error, BCookieProvider provider) {

            }
        });
        // The background thread was only started above, so this measured time excludes its parsing
        // and snapshot work.
        long initEndTime = SystemClock.elapsedRealtime();
        PerformanceUtil.setExtraCustomParams("YConfigSDKinit", Long.valueOf(initEndTime - initStartTime));
        Log.d("YCONFIG", "performanceTime: " + (initEndTime - initStartTime));
    }

    /**
     * Returns "0" until experiments exists; the value is sent with each fetch's parameters.
     */
    private String latestChangeIndex() {
        if (experiments == null) {
            return "0";
        }
        return experiments.getLatestChangeIndex();
    }


    /**
     * Posts to the main thread and iterates under the list lock, so a concurrent register or
     * unregister waits until every listener has been called.
     */
    private void notifyError(final ConfigManagerError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (eventListeners) {
                    for (ConfigManagerEventListener listener : eventListeners) {
                        listener.onError(error);
                    }
                }
            }
        });
    }

    /**
     * The flags are set before posting, so isSetupFinished() already returns true inside the
     * callbacks and a new setup() is allowed again.
     */
    private void notifySetupFinished() {
        setupFinished = true;
        setupInProgress = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (eventListeners) {
                    for (ConfigManagerEventListener listener : eventListeners) {
                        listener.onSetupFinished();
                    }
                }
            }
        });
    }

    private void recordLastFetchTime() {
        configMeta.recordTimeOfLastSuccessfulFetch(System.currentTimeMillis());
    }

    /**
     * Case-insensitive match on the resource value; null or an unrecognized value such as "qa"
     * keeps PRODUCTION, while "staging" gives STAGING.
     */
    private void resolveEnvironment() {
        String env = context.getString(R.string.TRAFFIC_SPLITTER_ENV);
        environment = Environment.PRODUCTION;

        if (env == null) {
            environment = Environment.PRODUCTION;
        } else if (env.equalsIgnoreCase("PRODUCTION")) {
            environment = Environment.PRODUCTION;
        } else if (env.equalsIgnoreCase("STAGING")) {
            environment = Environment.STAGING;
        } else if (env.equalsIgnoreCase("DEV")) {
            environment = Environment.DEV;
        }
    }

    /**
     * ready is set inside the lock before notifyAll, so a waiter cannot check the flag and then
     * miss the wake-up.
     */
    private void markReady() {
        synchronized (readyLock) {
            ready = true;
            readyLock.notifyAll();
        }
    }

    private void notifyCacheWaiters() {
        synchronized (cacheLock) {
            cacheLock.notifyAll();
        }
    }

    /**
     * Zeroes the "_ycupdidx" and "_ycidx" batch parameters, deletes the v2 file for the etag and
     * clears the etag mapping; any exception is counted and logged instead of thrown.
     */
    private void resetCache(String etag) {
        try {
            if (getAnalytics() != null) {
                getAnalytics().setBatchParams("_ycupdidx", "0");
                getAnalytics().setBatchParams("_ycidx", "0");
            }
            IOUtils.deleteV2FileByEtag(etag);
            IOUtils.clearEtagMapping();
        } catch (Exception e) {
            increaseErrorCounter();
            Log.w("YCONFIG", "Exception ", e);
        }
    }

    /**
     * @api
     *
     * @return a config instance based on co-released domain info
     */
    @Override
    public Config getDomainConfig(String releaseDomain, Config.CachePolicy policy) {
        // Blocks the caller until the init thread calls markReady. The loop re-checks after
        // spurious wake-ups, and an interrupt is only logged before the wait resumes, so
        // interruption does not end the wait.
        synchronized (readyLock) {
            while (!ready) {
                try {
                    readyLock.wait();
                }catch (InterruptedException e) {
                    Log.e("YCONFIG", "Interrupted Exception!", e);
                }
            }
        }
        // Each call returns a new Config that shares cacheLock and snapShots with this manager.
        return new Config(context, releaseDomain, cacheLock, snapShots);
    }

    /**
     * @api
     *
     * @return a config instance based on co-released domain info
     */
    @Override
    public Config getDomainConfig(String releaseDomain) {
        return getDomainConfig(releaseDomain, null);
    }

    /**
     * @api
     *
     * @return the config instance for this app
     */
    @Override
    public Config getAppConfig(Config.CachePolicy policy) {
        // The app's own config is the domain config keyed by its package name.
        return getDomainConfig(context.getPackageName(), policy);
    }

    /**
     * @api
     *
     * @return the config instance for this app
     */
    @Override
    public Config getAppConfig() {
        return getDomainConfig(context.getPackageName());
    }

    /**
     * Does not fetch itself. It builds a transport for the environment's URL with parameters drawn
     * from the SDK list, device ids, latest change index and filter data, and hands the command to
     * the scheduler for delivery in the Starting state. In opt-in mode it returns before building
     * anything.
     */
    private void fetchConfig(boolean isForceFetch, ConfigManagerForceFetchListener listener) {
        if (getOptInStatus()) {
            return;
        }

        fetchCommand = new FetchCommand();
        fetchCommand.fetcher = transportFactory.createTransport(environment.getUrl(configMeta.isDebug(), this.context),
                new ParameterProvider(context, sdkInfos, analytics.getDeviceID(), latestChangeIndex(), filterData, analytics.getAdvertiserID(), analytics.getAndroidID()));

        // A final copy is needed so the anonymous FetchListener can capture it.
        final boolean forceFetch = isForceFetch;
        fetchCommand.isForceFetch = forceFetch;

        // Errors always reach the event listeners; forced fetches also notify the pending
        // force-fetch listeners.
        fetchCommand.listener = new FetchListener() {
            @Override
            public void onError(ConfigManagerError error) {
                if(configMeta.isDebug())
                    Log.d("YCONFIG", "Error occured while fetching:" + error);
                if (!forceFetch) {
                    notifyError(error);
                } else {
                    notifyError(error);
                    notifyForceFetchError(error);
                }
            }

            @Override
            public void onSuccess() {
                if(configMeta.isDebug())
                    Log.d("YCONFIG", "Fetch succeeded");
                // Both branches record the fetch time; a forced fetch also notifies force-fetch
                // listeners, and notifyForceFetchSuccess records the time once more.
                if (!forceFetch) {
                    recordLastFetchTime();
                } else {
                    recordLastFetchTime();
                    notifyForceFetchSuccess();
                }
            }

            @Override
            public void onFinished() {
                if(configMeta.isDebug())
                    Log.d("YCONFIG", "Fetch finished");
                // Finishing resets the setup flags in both cases; a forced fetch also notifies and
                // clears the force-fetch list. The cacheLock waiters are woken last.
                if (!forceFetch) {
                    notifySetupFinished();
                } else {
                    notifySetupFinished();
                    notifyForceFetchFinished();
                }
                notifyCacheWaiters();
            }
        };
        scheduler.setStateDeliverCommand(Starting.class, fetchCommand, null);
    }

    @Override
    public void activityStart() {
        // Only the transition from no started activities to one triggers setup(); later starts
        // only raise the count.
        activityCount++;
        if(activityCount == 1) {
            if(configMeta.isDebug())
                Log.d("YCONFIG", "App enters foreground. Fetch again.");
            setup();
        }
    }

    @Override
    public void activityStop() {
        activityCount--;
    }

    /**
     * @api
     *
     * @return true is setup is finished; otherwise, false.
     */
    @Override
    public boolean isSetupFinished() {
        // Volatile read, so a value written by the fetch callbacks is visible from any thread.
        return setupFinished;
    }

    /**
     * @api
     *
     * @param listener
     */
    @Override
    public void registerListener(ConfigManagerEventListener listener) {
        // Listeners are compared by identity: registering the same object twice only logs a
        // warning, while two distinct but equal objects are both kept.
        if (listener == null) {
            return;
        }

        synchronized (eventListeners) {
            for (int i = 0, n = eventListeners.size(); i < n; i++) {
                if (eventListeners.get(i) == listener) {
                    Log.w("YCONFIG", "The listener is already registered");
                    return;
                }
            }
            eventListeners.add(listener);
        }
    }

    /**
     * @api
     *
     * @param listener
     */
    @Override
    public void unregisterListener(ConfigManagerEventListener listener) {
        // Removes the first identical entry only; an unknown listener is a no-op.
        if (listener == null) {
            return;
        }

        synchronized (eventListeners) {
            for (int i = 0, n = eventListeners.size(); i < n; i++) {
                if (eventListeners.get(i) == listener) {
                    eventListeners.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * @api
     */
    public synchronized void clear() {
        // Deletes the experiments file, clears stored meta and event listeners, and resets
        // setupInProgress so the next setup() can fetch again.
        IOUtils.deleteFile(experimentsFileName);
        configMeta.clearAll();
        synchronized (eventListeners) {
            eventListeners.clear();
        }
        setupInProgress = false;
    }

    /**
     * @api
     *
     * Enable/disable debug mode
     */
    @Override
    public void setIsDebug(boolean isDebug) {
        configMeta.setIsDebug(isDebug);
    }

    /**
     * @api
     *
     * Set experimentation enabled/disabled for the app
     */
    @Override
    public void setExperimentationEnabled(boolean isEnabled) {
        // When disabled, setup() returns without queueing a fetch.
        configMeta.setExperimentationEnabled(isEnabled);
    }

    /**
     * Clearing after the finished callbacks means each pending listener gets at most one finished
     * call, and the next forceRefresh sees an empty list and starts a new fetch.
     */
    private void notifyForceFetchFinished() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (forceFetchListeners) {
                    for (ConfigManagerForceFetchListener listener : forceFetchListeners) {
                        listener.onForceFetchFinished();
                    }

                    forceFetchListeners.clear();
                }
            }
        });
    }

    /**
     * The list is not cleared here; the finished notification that follows a fetch does that.
     */
    private void notifyForceFetchError(final ConfigManagerError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (forceFetchListeners) {
                    for (ConfigManagerForceFetchListener listener : forceFetchListeners) {
                        listener.onForceFetchError(error);
                    }
                }
            }
        });
    }

    /**
     * Records the successful fetch time before the success callbacks are posted.
     */
    private void notifyForceFetchSuccess() {
        configMeta.recordTimeOfLastSuccessfulFetch(System.currentTimeMillis());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (forceFetchListeners) {
                    for (ConfigManagerForceFetchListener listener : forceFetchListeners) {
                        listener.onForceFetchSuccess();
                    }
                }
            }
        });
    }

    /**
     * @api
     *
     * Force a refresh of config
     */
    @Override
    public void forceRefresh(final ConfigManagerForceFetchListener listener) {
        // In opt-in mode the listener is called directly on the caller's thread, success then
        // finished, and no fetch happens.
        if (getOptInStatus()) {
            if (listener != null) {
                listener.onForceFetchSuccess();
                listener.onForceFetchFinished();
            }
            return;
        }
        // Everything below runs on the single-thread executor, so reading the cookie and the cache
        // does not block the caller.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String bCookie = "";
                // Looks for a cookie named "Y" (any case); the last match wins and is reduced with
                // Utils.getYUID. With no match the cache lookup uses "".
                for(HttpCookie cookie : bCookieProvider.getCookieData().cookieStore.getCookies()) {
                    if(cookie.getName().equalsIgnoreCase("Y")) {
                        bCookie = cookie.getValue();
                        bCookie = Utils.getYUID(bCookie);
                    }
                }
                String cachedExps = IOUtils.readCachedExpByYUID(bCookie);
                String eTag = "";
                JSONObject yuidMapping = IOUtils.readYUIDMapping();
                if(yuidMapping != null) {
                    eTag = yuidMapping.optString("latest");
                }
                // Cache miss: the listener joins the pending list. When the list now holds more
                // than one entry, a forced fetch is already pending and will notify it, so no
                // second fetch is queued. For example, the first call gives size 1 and fetches; a
                // second call before it finishes gives size 2 and returns.
                if(Utils.isEmpty(cachedExps)) {
                    //cache miss; fetch from server
                    synchronized (forceFetchListeners) {
                        if(forceFetchListeners == null) {
                            forceFetchListeners = new ArrayList<>();
                        }
                        if (listener != null) {
                            forceFetchListeners.add(listener);
                        }

                        if (forceFetchListeners.size() > 1) {
                            return;
                        }
                    }
                    fetchConfig(true, listener);
                } else {
                    //use cached exps to update the runtime map
                    Log.d("YCONFIG", "We have found cached exp data. We will load from cache");
                    Parser parser = new Parser();

                    StringBuilder changeIndicesToBeSubmitted = new StringBuilder();
                    GsonParserResult gsonParserResult = null;

                    try {
                        // Malformed cached JSON is counted, the cache for the latest etag is reset
                        // and a bad-cache event is logged; gsonParserResult stays null, so the
                        // updater then receives empty collections.
                        gsonParserResult = new Gson().fromJson(cachedExps, GsonParserResult.class);
                    }catch (Exception e) {
                        increaseErrorCounter();
                        //assume to be not a valid json and clear it
                        resetCache(eTag);

                        if(getAnalytics() != null) {
                            ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON,
                                    e.toString());
                            HashMap<String, Object> args = new HashMap<>();
                            args.put(Analytics.PARAM_DETAIL, "Cache file will be replaced with empty file");
                            getAnalytics().logBadCacheEvent(error.getCode(), args);
                        }
                    }
                    if(scheduledConfigUpdater != null) {
                        HashMap<PropertyKey, ValueQueue> propertyValues = new HashMap<>();
                        HashMap<String, String> expMetaInfo = new HashMap<>();
                        List<Long> checkPoints = new ArrayList<>();
                        if(gsonParserResult != null) {
                            propertyValues = parser.convertToPropertyKeyAndValueQueue(gsonParserResult.getPropertyValues());
                            expMetaInfo = gsonParserResult.getExperimentsMetaInfo();
                            checkPoints = gsonParserResult.getCheckPoints();
                        }
                        // Passes false as the last argument, unlike applyOriginalSnapshot, which
                        // passes true for the original schedule.
                        scheduledConfigUpdater.applyNewSchedule(propertyValues, expMetaInfo, checkPoints, false);
                    }
                    analytics.setTestBatchParams(snapShots.getTestPP());
                    if(changeIndicesToBeSubmitted.length()>0) {
                        analytics.setBatchParams("_ycidx", changeIndicesToBeSubmitted.toString());
                    }
                    // On a cache hit the listener is told at once on the executor thread, and a
                    // forced fetch with no listener refreshes the data in the background. Any
                    // listeners still pending from an earlier fetch are notified by that fetch's
                    // callbacks.
                    if (listener!=null) {
                        listener.onForceFetchSuccess();
                        listener.onForceFetchFinished();
                    }
                    //fetch in background without notification
                    fetchConfig(true, null);
                }
            }
        });
    }

    /**
     * Builds the original snapshot from defaults merged into the cached runtime map. A cached
     * value wins; a cached entry with a null feature value takes the default; a default key
     * missing from the cache gets a new ValueQueue. Afterwards it reports the distinct experiment
     * meta values of the snapshot as "_t".
     */
    private void applyOriginalSnapshot(String defaultJson, String originalJson, String path) {
        Parser parser = new Parser();

        StringBuilder changeIndicesToBeSubmitted = new StringBuilder();
        Map<PropertyKey, Object> defaultFV = null;
        try {
            // If the experiments part throws, defaultFV keeps only the feature defaults; if the
            // features part throws, defaultFV stays null and no defaults are merged.
            defaultFV = parser.parseDefaultFeatures(featureMetaTagProcessor, defaultJson, null);
            defaultFV.putAll(parser.parseDefaultExps(featureMetaTagProcessor, defaultJson, null));
        } catch (Exception e) {
            increaseErrorCounter();
        }
        HashMap<PropertyKey, ValueQueue> originalRuntimeMap = new HashMap<>();
        HashMap<String, String> originalExpMetaInfo = new HashMap<>();
        List<Long> originalCheckPoints = new ArrayList<>();

        try {
            // A null or empty originalJson makes Gson return null, so the three collections stay
            // empty.
            GsonParserResult gsonParserResult = (new Gson()).fromJson(originalJson, GsonParserResult.class);
            if(gsonParserResult != null) {
                originalRuntimeMap = parser.convertToPropertyKeyAndValueQueue(gsonParserResult.getPropertyValues());
                originalExpMetaInfo = gsonParserResult.getExperimentsMetaInfo();
                originalCheckPoints = gsonParserResult.getCheckPoints();
            }
        } catch (Exception e) {
            increaseErrorCounter();
            //assume to be not a valid json and clear it
            resetCache(path);

            if(getAnalytics() != null) {
                ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON,
                        e.toString());
                HashMap<String, Object> args = new HashMap<>();
                args.put(Analytics.PARAM_DETAIL, "Cache file will be replaced with empty file");
                getAnalytics().logBadCacheEvent(error.getCode(), args);
            }
        }

        if(defaultFV != null) {
            for (Map.Entry<PropertyKey, Object> entry : defaultFV.entrySet()) {
                PropertyKey onePropertyKey = entry.getKey();
                Object defaultOfThisFeature = entry.getValue();

                // Example: defaults A=1 and B=2, cache A with a null value and C=3; the result is
                // A=1, a new queue B=2, and C=3 untouched.
                if(originalRuntimeMap.containsKey(onePropertyKey)) {
                    ValueQueue value = originalRuntimeMap.get(onePropertyKey);
                    if(value.getFeatureValue() == null) {
                        value.setFeatureValue(defaultOfThisFeature);
                    }
                } else {
                    ValueQueue value = new ValueQueue();
                    value.setFeatureValue(defaultOfThisFeature);
                    originalRuntimeMap.put(onePropertyKey, value);
                }
            }
        }

        // The original snapshot is prepared before the schedule is applied with true as the last
        // argument, in that order.
        scheduledConfigUpdater.prepareOriginalSnapshot(originalRuntimeMap, originalExpMetaInfo);
        scheduledConfigUpdater.applyNewSchedule(originalRuntimeMap, originalExpMetaInfo, originalCheckPoints, true);

        // The HashSet removes duplicates, so meta values "x","y","x" give "x,y", in no fixed
        // order.
        Set<String> setTValues = new HashSet<>();
        ExperimentsDataStore originalDataStore = snapShots.getOriginalSnapshot();
        if(originalDataStore != null) {
            if(originalDataStore.getExperimentsMetaInfo() != null) {
                setTValues.addAll(originalDataStore.getExperimentsMetaInfo().values());
            }
        }
        analytics.setBatchParams("_t", TextUtils.join(",", setTValues));

        analytics.setTestBatchParams(snapShots.getTestPP());
        if(changeIndicesToBeSubmitted.length()>0) {
            analytics.setBatchParams("_ycidx", changeIndicesToBeSubmitted.toString());
        }
    }


    /**
     * Every stored value is cast to String, which matches what setFilterData writes; an empty
     * preferences file gives an empty table.
     */
    private Hashtable<String, String> loadFilterData() {
        Hashtable<String, String> table = new Hashtable<>();
        SharedPreferences sp = context.getSharedPreferences("YCONFIG_FILTER", Context.MODE_PRIVATE);

        Map<String, ?> map = sp.getAll();
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                table.put(e.getKey(), (String) e.getValue());
            }
        }
        return table;
    }

    /**
     * @api
     *
     * @param filterKey
     * @param filterValue
     */
    @Override
    public void setFilterData(String filterKey, String filterValue) {
        // An empty key or value is ignored, so a filter cannot be set to empty; removeFilterData
        // clears it instead. Preferences are written asynchronously by apply(), while the table is
        // updated at once for the next fetch.
        if(Utils.isEmpty(filterKey) || Utils.isEmpty(filterValue)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("YCONFIG_FILTER", Context.MODE_PRIVATE);
        sp.edit().putString(filterKey, filterValue).apply();
        filterData.put(filterKey, filterValue);
    }

    /**
     * @api
     *
     * @param filterKey
     * @return true if a non-empty value was removed
     */
    @Override
    public boolean removeFilterData(String filterKey) {
        // The preference is removed even if it was absent; the result is true only when the table
        // held a non-empty value for the key.
        SharedPreferences sp = context.getSharedPreferences("YCONFIG_FILTER", Context.MODE_PRIVATE);
        sp.edit().remove(filterKey).apply();
        return !Utils.isEmpty(filterData.remove(filterKey));
    }

    /**
     * @api
     *
     * @param filterKey
     * @return the stored filter value, or null
     */
    @Override
    public String getFilterData(String filterKey) {
        return filterData.get(filterKey);
    }

    /**
     * Posts onLoadExperiments to every event listener on the main thread, under the list lock.
     */
    protected void handleLatestSnapshotRefreshed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (eventListeners) {
                    for (ConfigManagerEventListener listener : eventListeners) {
                        listener.onLoadExperiments();
                    }
                }
            }
        });
    }



    /**
     * Increments are serialized on networkComLock; getNetworkComCounter reads the static field
     * directly.
     */
    public static void increaseNetworkComCounter() {
        synchronized (networkComLock) {
            networkComCounter++;
        }
    }

    public static int getNetworkComCounter() {
        return networkComCounter;
    }

    /**
     * Increments are serialized on errorLock; it is called from every caught failure in this
     * class.
     */
    public static void increaseErrorCounter() {
        synchronized (errorLock) {
            errorCounter++;
        }
    }

    public static int getErrorCounter() {
        return errorCounter;
    }

    @Override
    public void setup() {
        // Does nothing while experimentation is disabled or a fetch from an earlier setup is still
        // pending; otherwise it marks setup in progress and queues a non-forced fetch.
        if (!configMeta.isExperimentationEnabled()) {
            if(configMeta.isDebug())
                Log.d("YCONFIG", "Experimentation is disabled. Does not to fetch.");
            return;
        }
        if (setupInProgress) {
            if(configMeta.isDebug())
                Log.d("YCONFIG", "Preventing re-entry...");
            return;
        }
        setupInProgress = true;
        if(configMeta.isDebug())
            Log.d("YCONFIG", "Setup started");
        fetchConfig(false,null);
    }

    /**
     * @api
     *
     * @param sdkName Use this method to register your SDK into YConfig SDK.
     * @param sdkVersion
     * @return A self instance.
     */
    @Override
    public ConfigManager registerSdkIntoYconfig(String sdkName, String sdkVersion) {
        // Appends without a duplicate check; only fetches built after this call include the new
        // SdkInfo. Returns this so calls can be chained.
        if(Util.isEmpty(sdkName) || Util.isEmpty(sdkVersion)) {
            Log.w("YCONFIG", "SDK_NAME and/or SDK_VERSION is/are missing from config.xml.");
        } else {
            sdkInfos.add(new SdkInfo(sdkName, sdkVersion));
        }

        return this;
    }

    /**
     * @api
     *
     * @param nameId
     * @param versionId
     * @return A self instance.
     */
    @Override
    public ConfigManager registerSdkIntoYconfig(int nameId, int versionId) {
        // Both resource ids are resolved to strings and validated by the string overload.
        return registerSdkIntoYconfig(context.getString(nameId), context.getString(versionId));
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static boolean getOptInStatus() {
        return optInStatus;
    }

    /**
     * @api
     *
     * @param enviroment
     */
    @Override
    public void setBuildEnvironment(Environment enviroment) {
        // Only the meta-tag processor receives this; the environment used for fetch URLs is
        // unchanged.
        featureMetaTagProcessor.setBuildEnvironment(enviroment);
    }

    /**
     * @api
     *
     * @param destinationEnvironment
     */
    @Override
    public void setEnvironment(Environment destinationEnvironment) {
        // Changes the URL used by fetches built after this call; the processor keeps its original
        // environment.
        environment = destinationEnvironment;
    }

    /**
     * Set cookies into the BCookie provider.
     *
     * @param cookieStore
     */
    @Override
    public void setCookies(CookieStore cookieStore) {
        // A null store is ignored; a non-zero completion code from the provider is only logged.
        if(cookieStore == null) {
            return;
        }

        bCookieProvider.setCookies(cookieStore, new BCookieProvider.CompletionCallback() {
            @Override
            public void onCompleted(int i, BCookieProvider bCookieProvider) {
                if (i != 0) {
                    Log.d("YCONFIG", "Failed to set cookies in BCP.");
                }
            }
        });
    }

    @Override
    public void setMinimumFetchInterval(long milliSeconds) {
        configMeta.setFetchInterval(milliSeconds);
    }

    @Override
    public void cautiouslyForceFetchNewConfig(ConfigManagerForceFetchListener configManagerForceFetchListener) {
        if (configManagerForceFetchListener != null) {
            synchronized (forceFetchListeners) {
                forceFetchListeners.add(configManagerForceFetchListener);
            }
        }
        fetchConfig(true, configManagerForceFetchListener);
    }

    @Override
    public List<String> getSelectedVariants() {
        // Union of the distinct experiment meta values of the original and latest snapshots; an
        // empty list when neither has any.
        if (snapShots == null) {
            return new ArrayList<String>();
        }
        ExperimentsDataStore originalDataStore = snapShots.getOriginalSnapshot();
        Set<String> setTValues = new HashSet<>();
        if(originalDataStore != null) {
            if(originalDataStore.getExperimentsMetaInfo() != null) {
                setTValues.addAll(originalDataStore.getExperimentsMetaInfo().values());
            }
        }

        ExperimentsDataStore latestDataStore = snapShots.getLatestSnapshot();
        if(latestDataStore != null) {
            if(latestDataStore.getExperimentsMetaInfo() != null) {
                setTValues.addAll(latestDataStore.getExperimentsMetaInfo().values());
            }
        }
        return new ArrayList<>(setTValues);
    }


    /**
     * Null until the init thread has created the experiments manager.
     */
    public Map<String, Experiment> getExperiments() {
        if (experimentsManager != null) {
            return experimentsManager.getExperimentsMap();
        }

        return null;
    }

    /**
     * Load all experiments and their variants.
     */
    public void loadAllExperimentsAndVariants() {
        if (experimentsManager != null) {
            experimentsManager.loadAllExperimentsAndVariants(transportFactory);
        }
    }

    /**
     * Manually select a variant for a specific experiment.
     *
     * @param expId
     * @param variantId
     */
    public void selectVariant(String expId, String variantId) {
        if (experimentsManager != null) {
            experimentsManager.selectVariant(expId, variantId);
        }
    }

    /**
     * Called from the init thread right after the experiments manager is created; it loads all
     * experiments and variants before applying the opt-in selection, and does nothing when the
     * manager is null.
     */
    protected void optInSetup() {
        if (experimentsManager != null) {
            experimentsManager.loadAllExperimentsAndVariants(transportFactory);
            experimentsManager.optInSetup();
        }
    }

}
