/*
 * Implements the instrumentation client as an actor. Public calls either change state through
 * runAsync on the actor queue, or build events on a separate deferred queue that is held paused
 * until app, device, reachability and cookie data have all arrived. The constructor stamps a
 * session start time and bumps a persisted init counter. It then asynchronously adopts or creates
 * the data providers, cookie provider, JS bridge, serializer, memory buffer, transfer manager,
 * uploader and direct logger, and registers them as observers of each other. Provider callbacks
 * (onReceived, onCookieChanged) store the latest data capsules, adjust batch parameters and try to
 * resume the deferred queue. Events combine those capsules with the batch parameters into an Event
 * for the memory buffer, which a fixed-rate timer and lifecycle changes flush to disk, while
 * session ids kept in shared preferences let a later start see sessions that never left the
 * deferred stage.
 */
package com.yahoo.uda.yi13n.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.com.yahoo.uda.yi13n.util.Constants;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.ClickInfo;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.Telemetry;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NCookieData;
import com.yahoo.uda.yi13n.YI13NFactory;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.DataCapsuleBase;
import com.yahoo.uda.yi13n.internal.DeviceData;
import com.yahoo.uda.yi13n.internal.Event;
import com.yahoo.uda.yi13n.internal.LifeCycleData;
import com.yahoo.uda.yi13n.internal.LocationData;
import com.yahoo.uda.yi13n.internal.Observer;
import com.yahoo.uda.yi13n.internal.ReachabilityData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves three roles at once: the public facade, the data-change observer of every provider that
 * registers it, and a cookie-change observer of the cookie provider. Most work is posted to the
 * actor queue or to the deferred queue rather than done on the caller's thread.
 */
public class YI13NImpl extends Actor implements
        Observer.OnDataChangeObserver,
        BCookieProvider.OnCookieChangeObserver,
        YI13N {

    /**
     * Log tag used for every Logger call in this class.
     */
    public static final String TAG = "YI13NImpl";
    /**
     * Application context taken in the constructor; every SharedPreferences read and write in this
     * class goes through it.
     */
    private Context context;

    /**
     * Key/value pairs that go into every Event built by enqueueEvent and into every direct or
     * internal log call. The setters never mutate this object in place. They build a copy and swap
     * the reference, so an object already handed to an event is not altered by later setter calls.
     */
    private JSONObject batchParams;

    /**
     * Static, so it is shared by all instances and overwritten by each constructor. It prefixes
     * both preference file names, for example package p.q gives p.qI13NINIT and p.qI13NEVENTAUDIT.
     */
    private static String packageName;
    private static String prefsName = "";
    /**
     * Editor for the init preference file. It stays null if opening the preferences threw, and
     * every use sits inside a catch block, so a null editor only means the write is skipped.
     */
    private SharedPreferences.Editor prefsEditor;


    // Timestamp of class initialization.  Used to tag deferred beacon queue entries
    private final long sessionStartTime;


    // Configuration properties
    private Properties properties;

    /**
     * Event building, flushing and direct logging run on this queue. Work posted here waits until
     * tryResumeDeferredQueue resumes the queue, which is what holds early events back until the
     * needed data capsules exist.
     */
    protected Actor.DeferredQueue mDeferredQueue;              // DeferredQueue to hold events before init.



    // Data providers ...

    AppDataProvider appDataProvider;
    /**
     * Each provider is either the instance passed to the constructor or a default built in the
     * init runnable, so these fields are null until that runnable has run.
     */
    DeviceDataProvider deviceDataProvider;
    LocationDataProvider locationDataProvider;

    /**
     * Unlike the other providers, the VNode provider does not get this class as an observer. Only
     * the transfer manager subscribes to it, and it is handed to the serializer, transfer manager,
     * uploader and direct logger.
     */
    ReachabilityDataProvider reachabilityDataProvider;
    VNodeDataProvider vNodeDataProvider;
    BCookieProvider bCookieProvider;

    /**
     * Observed both by this class, for flush triggers, and by the location provider.
     */
    LifeCycleDataProvider lifeCycleDataProvider;

    /**
     * Sends direct and internal beacons itself, bypassing the Event and memory-buffer path that
     * enqueueEvent uses.
     */
    LogDirect logDirect;

    /**
     * Created in the init runnable; getCookieData returns null and logs an error while it is still
     * null.
     */
    private I13NJSBridge bridge;

    // Latest data capsules received from the providers

    private AppData appData;
    /**
     * Latest capsules delivered through onReceived and onCookieChanged. App, device, reachability
     * and cookie data must all be non-null before the deferred queue resumes. Location data is
     * only attached to some events.
     */
    private DeviceData deviceData;
    private LocationData locationData;

    private ReachabilityData reachabilityData;
    private CookieData cookieData;

    private LifeCycleData lifeCycleData;


    // Periodic flush to disk ...
    private ScheduledExecutorService flushExecutor;  // Scheduled timer used to trigger periodic flush to disk
    /**
     * Set by scheduleFlush from the flushfreq property and clamped to the range 20 to 45 seconds.
     */
    protected int mFlushInterval;                              // Flush interval in seconds


    /**
     * Holds the second status value reported by the transfer manager's last force-refresh
     * callback.
     */
    int transferStatus;
    TransferManager transferManager;
    Uploader uploader;

    /**
     * Receives each built Event; flushToDisk hands buffered events to the serializer it was built
     * with.
     */
    private MemoryBuffer memoryBuffer;

    // Whether the app-ready internal event has been logged
    private boolean appActiveLogged = false;

    private NetworkSerializer networkSerializer;


    /**
     * Callers waiting for a force refresh that is in progress. It is null when no refresh is
     * pending and is cleared after all of them are notified.
     */
    ArrayList<YI13N.CompletionCallback> completionCallbacks;

    /**
     * DeferredQueue Status: True if deferredQueue is paused or will be paused
     * False will happen when YI13N is intialized and ready to accept events.
     */
    private boolean deferredPaused = true;
    /**
     * Makes saveDeferredSession touch preferences only once per instance.
     */
    private boolean deferredSessionSaved = false;
    /**
     * Sequence number stamped on each Event. It starts at 1 and is incremented on the deferred
     * queue right after each event is built.
     */
    private long eventCounter = 1;
    /**
     * False until the init runnable reads devmode; logInternal and logInternalEvent drop their
     * work while it is false.
     */
    private boolean productionMode = false;

    // Space id read from the "appspid" property
    private long appSpId;

    // Fixed reference date set during initialization
    private Date cutoffDate;

    // Config param from properties file
    public static boolean sEnableConsoleLogging = false;


    /**
     * Only the cheap steps run on the caller's thread: preferences, the init counter, the session
     * time, the deferred queue and appSpId. All wiring happens later in a runnable on the actor
     * queue, so the object is returned before any provider exists. A missing or non-numeric
     * appspid property makes Long.parseLong throw here and the construction fails.
     */
    public YI13NImpl(QueueBase queue,
                     AppDataProvider appDataProvider, DeviceDataProvider deviceDataProvider,
                     LocationDataProvider locationDataProvider, ReachabilityDataProvider reachabilityDataProvider,
                     VNodeDataProvider vnodeDataProvider, BCookieProvider cookieProvider,
                     LifeCycleDataProvider lifeCycleDataProvider,
                     Properties properties, Application app) {
        // Names this actor and binds it to the shared queue; every component created below is
        // given the same queue.
        super("YI13N", queue);


        this.context = app.getApplicationContext();
        packageName = Utils.getPackageName(context);
        // The init preference file name is derived from the package name, so each app gets its own
        // counter and deferred-session set.
        prefsName = packageName+"I13NINIT";

        // Editor for the init preferences
        try {
            // If this throws, prefsEditor stays null and the later save calls silently skip their
            // writes.
            prefsEditor = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        } catch(Exception e){
            // action not allowed.
        }

        // Persisted count of initializations
        long initCount = loadInitCount();
        // The counter is read before it is incremented. If 5 is stored, 5 is reported later as
        // _yinitcnt and 6 is saved. On a first run the default 1 is reported and 2 is saved.
        saveInitCount(initCount + 1);



        // Serves as this instance's session id: it is written as a string into the persisted
        // deferred set and sent as the _yinit batch parameter.
        sessionStartTime = System.currentTimeMillis();

        // initialize
        if (batchParams == null) {
            batchParams = new JSONObject();
        }
        // setBatchParam only posts a runnable, so _yinit is queued on the actor ahead of the init
        // runnable submitted below.
        setBatchParam("_yinit", new Long(sessionStartTime).toString());

        // set properties
        this.properties = properties;

        if (this.mDeferredQueue == null) {
            // The queue is created once, and deferredPaused is set to true so that
            // tryResumeDeferredQueue knows it still has to resume it.
            this.mDeferredQueue = this.createDeferredQueue("Deferred queue for YI13N actor created");
            this.deferredPaused = true;
        }


        // Numeric space id used by the bridge and passed in the timestamp argument of several
        // enqueueEvent calls.
        appSpId = Long.parseLong(this.properties.getProperty("appspid"));

        // Kept so the anonymous runnable can reach the instance's fields explicitly; inside it, a
        // bare this would mean the Runnable.
        final YI13NImpl self = this;

        // Init runnable: everything from here on runs on the actor queue after the constructor has
        // returned.
        runAsync(new Runnable() {
            @Override
            public void run() {


                // Get currently installed Google Play version
                try {
                    // Uses the Integer overload of setBatchParam. If the package lookup throws,
                    // for example when the package is not installed, only an error is logged and
                    // gps_version stays unset.
                    setBatchParam("gps_version", context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode);
                } catch (Exception ex) {
                    Logger.e(TAG, "Can not retrieve gp version");
                }


                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, 2018);
                calendar.set(Calendar.MONTH, Calendar.APRIL);
                calendar.set(Calendar.DAY_OF_MONTH, 20);
                cutoffDate = calendar.getTime();


                // Mode: Production, Development (reads value from properties)
                String mode = properties.getProperty("devmode");
                // Production mode is on when devmode is absent, empty, or equal to the PROD
                // value's toString. Any other value switches off logInternal and logInternalEvent.
                productionMode = Utils.isEmpty(mode) || mode.equals(YI13N.DevMode.PROD.toString()) ? true : false;


                // Enable/Disable console logging (reads value from properties)
                String consoleLogging = properties.getProperty("enable_console_logging");
                if (!Utils.isEmpty(consoleLogging) && consoleLogging.equalsIgnoreCase("true")) {
                    // A static flag that this code only ever sets to true, so once a properties
                    // file enables console logging it stays enabled for the process.
                    YI13NImpl.sEnableConsoleLogging = true;
                }


                // Initialize the data providers:
                // AppDataProvider
                // DeviceDataProvider
                // LocationDataProvider
                // ReachabilityDataProvider
                // VNodeDataProvider
                // LifeCycleDataProvider
                // BCookieProvider

                // Data Provider: App Data Provider
                if (appDataProvider != null) {
                    self.appDataProvider = appDataProvider;
                } else {
                    self.appDataProvider = new AppDataProvider("AppDataProvider", queue, properties, context);
                }
                // Registering here is what routes this provider's capsules into onReceived; the
                // same pattern follows for the device, location, reachability and lifecycle
                // providers.
                self.appDataProvider.addObserver(self);


                // Data Provider: Device Data Provider
                if (deviceDataProvider != null) {
                    self.deviceDataProvider = deviceDataProvider;
                } else {
                    self.deviceDataProvider = new DeviceDataProvider("DeviceDataProvider", queue, properties, context);
                }
                self.deviceDataProvider.addObserver(self);


                // Data Provider: Location Data Provider
                if (locationDataProvider != null) {
                    self.locationDataProvider = locationDataProvider;
                } else {
                    self.locationDataProvider = new LocationDataProvider("LocationDataProvider", queue, properties, context);
                }
                self.locationDataProvider.addObserver(self);


                // Data Provider: Reachability Data Provider
                if (reachabilityDataProvider != null) {
                    self.reachabilityDataProvider = reachabilityDataProvider;
                } else {
                    self.reachabilityDataProvider = new ReachabilityDataProvider("ReachabilityDataProvider", queue, properties, context);
                }
                self.reachabilityDataProvider.addObserver(self);


                // Data Provider: VNode Data Provider
                if (vnodeDataProvider != null) {
                    self.vNodeDataProvider = vnodeDataProvider;
                } else {
                    self.vNodeDataProvider = new VNodeDataProvider("VNodeDataProvider", queue, properties, context, null);
                }


                // Data Provider: VNode Data Provider
                if (vnodeDataProvider != null) {
                    self.vNodeDataProvider = vnodeDataProvider;
                } else {
                    self.vNodeDataProvider = new VNodeDataProvider("VNodeDataProvider", queue, properties, context, null);
                }


                // Data Provider: Life Cycle Data Provider
                if (lifeCycleDataProvider != null) {
                    self.lifeCycleDataProvider = lifeCycleDataProvider;
                } else {
                    // The default lifecycle provider is given the Application itself rather than
                    // the context, since it is built from the Application object.
                    self.lifeCycleDataProvider = new LifeCycleDataProvider("LifeCycleDataProvider", queue, properties, app); // use base Application version
                }
                self.lifeCycleDataProvider.addObserver(self);
                // The location provider is registered as a second lifecycle observer, so lifecycle
                // changes reach it directly as well as through this class.
                self.lifeCycleDataProvider.addObserver(self.locationDataProvider);


                // Data Provider: Cookie Data Provider
                if (cookieProvider != null) {
                    self.bCookieProvider = cookieProvider;
                } else {
                    // With no injected cookie provider, the factory's default instance for this
                    // context is used.
                    self.bCookieProvider = BCookieProviderFactory.getDefault(context);
                }

                // The bridge receives cookie changes from the provider, and this class forwards
                // external observers and web view tracking to it.
                self.bridge = new I13NJSBridge(queue, "I13NJSBridge", bCookieProvider);
                bCookieProvider.addCookieChangeObserver(bridge);
                self.bCookieProvider.addCookieChangeObserver(self);




                // The serializer gets the VNode and cookie providers and is registered for cookie
                // changes. It is then passed into the memory buffer, which uses it when flushing.
                self.networkSerializer = new NetworkSerializer(
                        queue,
                        properties,
                        "",
                        context,
                        vNodeDataProvider,
                        bCookieProvider
                );
                bCookieProvider.addCookieChangeObserver(self.networkSerializer);


                // The memory buffer is the sink for every Event built in enqueueEvent.
                self.memoryBuffer = new MemoryBuffer(
                        queue,
                        networkSerializer,
                        properties,
                        context
                );


                // Transfer manager
                self.transferManager = new TransferManager(
                        "TransferManager",
                        queue,
                        properties,
                        context,
                        vNodeDataProvider,
                        self.reachabilityDataProvider
                );


                // Uploader
                self.uploader = new Uploader(
                        queue,
                        properties,
                        context,
                        vNodeDataProvider,
                        bCookieProvider
                );
                // The uploader follows cookie changes, like the bridge, this class, the serializer
                // and the direct logger do.
                bCookieProvider.addCookieChangeObserver(uploader);


                // The uploader and transfer manager observe each other, and VNode changes also
                // reach the transfer manager.
                self.uploader.addObserver(self.transferManager);
                self.transferManager.addObserver(self.uploader);
                vNodeDataProvider.addObserver(self.transferManager);

                // The direct logger is built from the same providers and properties the other
                // components use, and below it is registered for cookie changes.
                logDirect = new LogDirect(
                        queue,
                        self.reachabilityDataProvider,
                        bCookieProvider,
                        self.appDataProvider,
                        self.deviceDataProvider,
                        vNodeDataProvider,
                        YI13NImpl.this.properties,
                        YI13NImpl.this.context
                );

                // implements onCookieChanged()
                bCookieProvider.addCookieChangeObserver(logDirect);

                PageParams p = new PageParams();
                // Reports how many inits had been counted before this one, as loaded in the
                // constructor.
                p.addPair("_yinitcnt", initCount); // keep track of un-deliverable estimations.

                // If other sessions are still in the deferred queue, mark as deferred
                if (hasOtherDeferredSessions()) {
                    // Set when the persisted set holds sessions other than this one. The set is
                    // then trimmed so that only this session's id, if present, remains.
                    p.addPair("_deferred", 1);

                    // Trim deferred queue to the current session
                    trimDeferredQueue();
                }

                // Report events recorded in the event audit
                if (!Utils.isEmpty(getEventAuditString())) {
                    // Only the key names of the audit file are sent. The file is then cleared so
                    // the same entries are not reported by the next init.
                    p.addPair("_memev", getEventAuditString());

                    // Clear Event Audit
                    clearEventAudit();
                }

                // Goes through logEvent and enqueueEvent, so this init event also waits on the
                // paused deferred queue until the required data arrives.
                logDiagnosticEvent("init", p);

                /**
                 * Schedule a periodic timer that triggers flushes of pending signals
                 * to disk.
                 */
                scheduleFlush();

            }
        });
    }



    /**
     * Resumes the deferred queue once it is paused and app, device, reachability
     * and cookie data are all available.
     */
    private void tryResumeDeferredQueue() {

        // Boolean condition checks
        if (    deferredPaused &&              // Is deferred queue paused?
                appData != null &&
                deviceData != null &&
                reachabilityData != null &&
                cookieData != null) {

            // Called after every capsule or cookie update. The deferredPaused check makes the
            // resume happen only once per instance. Location and lifecycle data are not required
            // for it.
            Logger.d(TAG, "Deferred queue has been resumed");

            deferredPaused = false;
            mDeferredQueue.resume();            // Enqueued events can now be processed
            // The persisted session set is removed once events can flow, so a later start does not
            // count this session as stuck in the deferred stage.
            clearDeferredQueue();
        }
    }


    /**
     * Function saves current val of init count to persistent storage
     * called each time a new sessions is started so that we can determine
     * beacon estimates of undeliverable beacons remaining in the memory buffer
     * once app terminates.
     */
    private void saveInitCount(long initCount) {

        try {
            // apply() writes asynchronously. A null editor throws here, the exception is caught,
            // and no value is saved.
            prefsEditor.putLong("I13NINITNUM", initCount);
            prefsEditor.apply();
        } catch(Exception e){
            // action not allowed.
        }
    }

    private long loadInitCount() {

        // Returned unchanged when the preferences cannot be read, so the first run and any read
        // failure both report 1.
        long initCount = 1; // default to cnt=1 if execution fails for some reason

        try {
            initCount = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getLong("I13NINITNUM", 1);
        } catch(Exception e){
            // action not allowed.
        }

        return initCount;
    }



    /**
     * Function saves the current session ID to the persistent deferred
     * queue, once per instance.
     */
    private void saveDeferredSession() {

        // Optimization: only execute once
        if (!deferredSessionSaved) {


            // Runs on the caller's thread from each logging entry point, but the flag limits it to
            // one write per instance.
            try {


                // Get saved deferred queue ...
                Set<String> datum = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                        .getStringSet("I13NDEFERQUEUE", null);


                if(datum == null || datum.size() == 0) {

                    // If the deferred queue is empty, create a set and insert the
                    // current session id information...
                    Set<String> sessions = new HashSet<>();
                    // First writer case: the set is created holding only this session's id, which
                    // is sessionStartTime as a string.
                    sessions.add(String.valueOf(sessionStartTime));

                    prefsEditor.putStringSet("I13NDEFERQUEUE", sessions);


                } else {


                    // The deferred queue has contents.
                    // Add the current session id to the saved deferred queue
                    Set<String> mergedSessions = new HashSet<String>();
                    mergedSessions.add(String.valueOf(sessionStartTime));
                    // A fresh set is built instead of editing the one that was read. For example,
                    // a stored {A} with current session B is saved as {A, B}, and a duplicate id
                    // collapses because it is a set.
                    mergedSessions.addAll(datum);

                    prefsEditor.putStringSet(
                            "I13NDEFERQUEUE",
                            mergedSessions);
                }

                // Write changes to persistent storage
                prefsEditor.apply();


            } catch(Exception e){
                // action not allowed.
            }


            // Set even when the write threw, so a failed save is not retried by later calls.
            deferredSessionSaved = true;
        }
    }



    /**
     * Function schedules timer to run to initiate checks for pending data signals
     * in the memory buffer which can then be transferred to disk and attempted for
     * upload over the socket
     */
    private void scheduleFlush() {

        // A new single-thread executor is created on each call; the only caller shown is the init
        // runnable.
        flushExecutor = Executors.newSingleThreadScheduledExecutor();

        try {
            // A missing flushfreq key makes get return null, and toString then throws. That
            // exception, like a non-numeric value, falls through to the default of 27.
            mFlushInterval = Integer.parseInt(properties.get("flushfreq").toString());
        } catch (Exception e) {
            mFlushInterval = 27;// default flush interval is 27;
        }
        // sanitize flush setting
        if (mFlushInterval < 20) {
            mFlushInterval = 20;
        } else if (mFlushInterval > 45) {
            mFlushInterval = 45;
        }

        // The first run comes after one interval and then repeats at that period. flush() only
        // posts to the deferred queue, so the timer thread does no disk work itself.
        flushExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, mFlushInterval, mFlushInterval, TimeUnit.SECONDS);
    }



    /**
     * Returns the instance of YI13NImpl()
     * @return
     */
    protected static YI13NImpl getInstance() {
        YI13NImpl result = null;
        try {
            // Returns null when the factory throws, or when its default is not a YI13NImpl,
            // because the ClassCastException is caught as well.
            result = (YI13NImpl) YI13NFactory.getDefault();
        } catch (Exception e) {
            Logger.e(TAG, "Not able to get YI13N instance");
        }

        return result;
    }


    /**
     * Returns true if the persistent deferred queue holds sessions other than
     * the current one.
     */
    private boolean hasOtherDeferredSessions() {
        // Cases: a missing or empty set gives false. A set with two or more ids gives true. A
        // single id equal to this session's id gives false, and a single other id gives true. Any
        // exception gives false. For example, {A, B} is true, and {B} with current B is false.
        boolean result = true;

        try {

            // Attempt to retrieve deferred queue from persistent storage
            Set<String> prefs = context.getApplicationContext()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getStringSet("I13NDEFERQUEUE", null);

            // If sessions IDs are found in the persistent storage...
            if (prefs != null && !prefs.isEmpty()) {

                if (prefs.size() != 1) {
                    return result;
                }

                // The single entry belongs to another session
                if (!prefs.contains( new Long(sessionStartTime).toString() )) {
                    return result;
                }
            }

            return false;

        } catch (Exception e) {
            // action not allowed.  Return false;
            result = false;
        }

        return result;
    }

    private String getEventAuditString() {
        String result = null;

        // The audit data lives in a separate preference file whose name is the package name plus a
        // fixed suffix.
        String auditPrefStr = packageName+"I13NEVENTAUDIT";
        try {

            Map<String,?> preferences = context.getApplicationContext()
                    .getSharedPreferences(auditPrefStr, Context.MODE_PRIVATE)
                    .getAll();

            Set<String> keys = preferences.keySet();
            if(keys != null && keys.size() != 0) {

                // Only keys are reported, formatted as a list, for example keys a and b give "[a,
                // b]". An empty file or an error gives null, and the init runnable then skips
                // _memev.
                result = Arrays.toString( keys.toArray() );
            }

        } catch(Exception e) {
            result = null;
        }

        return result;
    }

    private void clearEventAudit() {
        String auditPrefStr = packageName+"I13NEVENTAUDIT";
        try {

            // Clears every entry of the audit file, not just the keys that were reported.
            context.getApplicationContext().getSharedPreferences(auditPrefStr, Context.MODE_PRIVATE).edit().clear().apply();

        } catch(Exception e) {
            // action not allowed.
        }
    }


    /**
     * Clears deferred YI13N deferred queue in persistent memory
     */
    private void clearDeferredQueue() {
        try {

            // Uses the shared init editor. With a null editor the NPE is caught and the set stays
            // persisted.
            prefsEditor.remove("I13NDEFERQUEUE");
            prefsEditor.apply();

        } catch (Exception e) {
            // action not allowed.
        }
    }


    /**
     * Rewrites the persisted set to hold only this session's id when that id is present, and
     * otherwise removes the set. For example, {A, B} with current B becomes {B}, and {A} is
     * removed. A missing or empty set is left as is.
     */
    private void trimDeferredQueue() {

        try {

            // Get saved deferred queue ...
            Set<String> prefs = context.getApplicationContext()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getStringSet("I13NDEFERQUEUE", null);


            if (prefs != null && prefs.size() != 0) {
                if (prefs.contains(String.valueOf(sessionStartTime))) {
                    // keep only the current session
                    Set<String> sessions = new HashSet<>();
                    sessions.add(String.valueOf(sessionStartTime));
                    prefsEditor.putStringSet("I13NDEFERQUEUE", sessions);

                } else {
                    // Current session-id not found: drop the saved queue
                    prefsEditor.remove("I13NDEFERQUEUE");
                }


                prefsEditor.apply();
            }

        } catch (Exception e) {
            // action not allowed.
        }
    }


    @Override
    public void addCookieChangeObserver(final YI13N.OnCookieChangeObserver observer) {
        // Null observers are ignored. Valid ones are forwarded on the actor queue, behind the init
        // runnable that creates the bridge.
        if (observer == null) {
            return;
        }

        runAsync(new Runnable() {
            @Override
            public void run() {
                bridge.addCookieChangeObserver(observer);
            }
        });
    }

    @Override
    public void enableLocationTracking(final boolean enableLocationTracking) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // A call that runs before the init runnable has set the provider is logged and
                // dropped, not retried.
                if (locationDataProvider != null) {
                    locationDataProvider.enableLocationTracking(enableLocationTracking);
                } else {
                    Logger.e(TAG, "YI13N is not initialized yet, please try again later");
                }
            }
        });
    }

    @Override
    public void flush() {

        // Only the missing queue stops the call here; a paused queue still accepts the flush
        // request.
        if (mDeferredQueue == null) {
            Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
            return;
        }

        // The flush runs on the deferred queue. While that queue is paused, flushes wait too, and
        // after it resumes each flush runs behind the events that were queued before it.
        mDeferredQueue.runAsync(new Runnable() {
            @Override
            public void run() {
                memoryBuffer.flushToDisk(null);
            }
        });
    }


    /**
     * Force-refreshes all SDK components and invokes the queued callbacks once
     * all of them have reported back.
     *
     * @param callback: invoked with a status condition after forceRefresh() of SDK components has completed
     */
    @Override
    public void forceRefreshAsync(final YI13N.CompletionCallback callback) {

        // A one-element array serves as a counter that the final anonymous callbacks can
        // increment; each update is guarded by synchronizing on the array.
        final int[] refreshCount = new int[1];
        final YI13NImpl self = this;

        // Runs once all ten components have reported back. Every waiting caller gets status 0,
        // whatever the components returned, and the list is reset to null so the next call starts
        // a new round.
        final Runnable onAllDone = new Runnable() {


            @Override
            public void run() {




                Logger.d(TAG, "All callbacks for YI13N forcerefresh async will be triggered");

                if (completionCallbacks != null) {
                    for (YI13N.CompletionCallback callback : completionCallbacks) {
                        callback.onCompleted(0);
                    }

                    completionCallbacks = null;
                }
            }

        };


        // forceRefresh callbacks ...


        this.runAsync(new Runnable() {

            @Override
            public void run() {

                if (completionCallbacks == null) {
                    completionCallbacks = new ArrayList<YI13N.CompletionCallback>();
                }

                if (callback != null) {
                    completionCallbacks.add(callback);
                }

                // Only the first waiter starts a refresh round. Callers arriving while a round is
                // pending are appended and notified when that same round finishes. A null callback
                // with no others pending still starts a round.
                if (completionCallbacks.size() > 1) {
                    return;
                }

                // use refreshCount to make sure we have got all callbacks
                // before we trigger real callback
                lifeCycleDataProvider.forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {

                        Logger.d(TAG, "Callback from lifecycle data provider triggered");
                        synchronized (refreshCount) {
                            refreshCount[0] += 1;
                            // Ten components are asked below: lifecycle, device, app,
                            // reachability, VNode, uploader, transfer manager, location, cookie
                            // provider and direct logger. onAllDone is posted only on the tenth
                            // report, so if any one of them never calls back, the waiters are
                            // never notified.
                            if (refreshCount[0] == 10) {
                                self.runAsync(onAllDone);
                            }
                        }
                    }
                });

                deviceDataProvider.forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {

                        Logger.d(TAG, "Callback from device data provider triggered");
                        synchronized (refreshCount) {
                            refreshCount[0] += 1;
                            if (refreshCount[0] == 10) {
                                self.runAsync(onAllDone);
                            }
                        }
                    }
                });

                appDataProvider.forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {

                        Logger.d(TAG, "Callback from app data provider triggered");
                        synchronized (refreshCount) {
                            refreshCount[0] += 1;
                            if (refreshCount[0] == 10) {
                                self.runAsync(onAllDone);
                            }
                        }
                    }
                });

                reachabilityDataProvider.forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG, "Callback from reachability data provider triggered");

                        synchronized (refreshCount) {
                            refreshCount[0] += 1;
                            if (refreshCount[0] == 10) {
                                self.runAsync(onAllDone);
                            }
                        }
                    }
                });

                vNodeDataProvider.forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG, "Callback from vnode data provider triggered");

                        synchronized (refreshCount) {
                            refreshCount[0] += 1;
                            if (refreshCount[0] == 10) {
                                self.runAsync(onAllDone);
                            }
                        }
                    }
                });

                uploader.forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {

                        Logger.d(TAG, "Callback from uploader triggered");
                        synchronized (refreshCount) {
                            refreshCount[0] += 1;
                            if (refreshCount[0] == 10) {
                                self.runAsync(onAllDone);
                            }
                        }
                    }
                });

                transferManager.forceRefresh(new Callback.TMForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode, int status) {

                        Logger.d(TAG, "Callback from transfer manager triggered");
                        // The transfer callback is the only one whose extra status is kept; it is
                        // stored in transferStatus before counting.
                        transferStatus = status;
                        synchronized (refreshCount) {
                            refreshCount[0] += 1;
                            if (refreshCount[0] == 10) {
                                self.runAsync(onAllDone);
                            }
                        }
                    }
                });

                locationDataProvider.forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {

                        Logger.d(TAG, "Callback from location data provider triggered");
                        synchronized (refreshCount) {
                            refreshCount[0] += 1;
                            if (refreshCount[0] == 10) {
                                self.runAsync(onAllDone);
                            }
                        }
                    }
                });

                bCookieProvider.refresh(new BCookieProvider.CompletionCallback() {
                    @Override
                    public void onCompleted(int statusCode, BCookieProvider bCookieProvider) {

                        Logger.d(TAG, "Callback from bcookie provider triggered");
                        synchronized (refreshCount) {
                            refreshCount[0] += 1;
                            if (refreshCount[0] == 10) {
                                self.runAsync(onAllDone);
                            }
                        }
                    }
                });


                logDirect.forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG, "Callback from Log Direct triggered");

                        synchronized (refreshCount) {
                            refreshCount[0] += 1;
                            if (refreshCount[0] == 10) {
                                self.runAsync(onAllDone);
                            }
                        }
                    }
                });
            }

        });


    }

    @Override
    public String getBatchParamValue(final String key) {
        final String[] result = new String[1];


        // runSync blocks the caller until the actor queue has run this. optString returns an empty
        // string for a missing key, so callers get "" rather than null.
        runSync(new Runnable() {
            @Override
            public void run() {

                result[0] = batchParams.optString(key);
            }
        });

        return result[0];
    }

    @Override
    public YI13NCookieData getCookieData() {

        // implemented in I13NJSBridge
        if (bridge == null) {
            Logger.e(TAG, "YI13N is not initialized. Please wait till YI13N has been initialized");
            return null;
        }

        // Reads from the bridge on the caller's thread; no actor hop is made here.
        return bridge.getCookieData();
    }

    @Override
    public CookieStore getCookies() {

        final CookieStore[] result = new CookieStore[1];

        runSync(new Runnable() {
            @Override
            public void run() {

                // Returns null when the provider has no cookie data yet; otherwise it returns the
                // store held in that data.
                if (bCookieProvider.getCookieData() != null) {
                    result[0] = bCookieProvider.getCookieData().cookieStore;
                }
            }
        });

        return result[0];
    }

    @Override
    public int getFirstVisitTimestamp() {

        // Returns -1 when there is no context or when the fv key has never been written in that
        // preference file.
        if (context == null) {
            return -1;
        }


        // To get preferences for ywa
        SharedPreferences prefs = context.getSharedPreferences("yi13n_ywa_session_data", Context.MODE_PRIVATE);


        if (prefs == null) {
            return -1;
        } else {
            return prefs.getInt("fv", -1);
        }
    }





    @Override
    public void logClick(long timestamp, PageParams params, ClickInfo clickInfo) {
        // Clicks pass the caller's timestamp, with no page or event name; the click details travel
        // in clickInfo.
        enqueueEvent(
                null,
                Event.EventType.CLICK,
                timestamp,
                null,
                params,
                null,
                clickInfo,
                null,
                false);
    }


    /**
     * Logs a diagnostic event. The params are tagged with the data quality trigger,
     * a false user-generated flag and the sdk name before the event is logged.
     *
     * @param messageID:    name of the diagnostic event
     * @param messageParams:  key/value pairs providing details; a new object is created if null
     */
    protected void logDiagnosticEvent(final String messageID, PageParams messageParams) {

        // A null argument gets a fresh PageParams. A non-null one is modified in place, so the
        // caller's object ends up carrying the three tagging pairs.
        if (messageParams == null) {
            PageParams params = new PageParams();
            params.addPair("etrg", "dataquality");
            params.addPair("usergenf", Boolean.FALSE);
            params.addPair("sdk_name", "yi13n");

            logEvent(messageID, params);

        } else {
            messageParams.addPair("etrg", "dataquality");
            messageParams.addPair("usergenf", Boolean.FALSE);
            messageParams.addPair("sdk_name", "yi13n");


            logEvent(messageID, messageParams);
        }
    }



    @Override
    public void logDirectEvent(final String beaconId, final PageParams customParams, final int sdkEnum) {


        // The session is recorded even when the deferred queue is missing.
        saveDeferredSession();


        if (mDeferredQueue == null) {
            Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
        }

        // Split event time into seconds and milliseconds
        long timeInMillis = System.currentTimeMillis();
        // The event time is taken on the caller's thread before queueing, so time spent waiting on
        // a paused queue does not shift it. For example, 1700000123456 ms becomes 1700000123
        // seconds and 456 ms.
        final int refinedSec = (int) (timeInMillis / 1000);
        final int refinedMs = (int) (timeInMillis % 1000);


        // batchParams is read when the runnable executes, not at call time, so setters processed
        // before that point are included.
        mDeferredQueue.runAsync(new Runnable() {
            @Override
            public void run() {

                logDirect.logDirectEvent(
                        beaconId,
                        customParams,
                        batchParams,
                        sdkEnum,
                        refinedSec,
                        refinedMs
                );
            }
        });
    }


    @Override
    public void logEvent(long timestamp, String eventName, PageParams params, LinkViews linkViews) {


        enqueueEvent(
                null,
                Event.EventType.EVENT,
                timestamp,
                eventName,
                params,
                linkViews,
                null,
                null,
                false);
    }


    /**
     * Internal method to send internal logs, only active in production mode
     *
     * @param eventName internal log name
     * @param params    page params
     */
    protected void logInternal(final String eventName, final PageParams params) {

        // Calls that arrive before the init runnable has set productionMode, or in development
        // mode, are dropped without logging.
        if (productionMode) {


            if (mDeferredQueue == null) {
                Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
                // Allow to proceed ...
            }

            // Split event time into seconds and milliseconds
            long timeInMillis = System.currentTimeMillis();
            // Same seconds and milliseconds split as in the other logging paths, taken before
            // queueing.
            final int refinedSec = (int) (timeInMillis / 1000);
            final int refinedMs = (int) (timeInMillis % 1000);

            mDeferredQueue.runAsync(new Runnable() {
                @Override
                public void run() {
                    logDirect.logInternal(
                            eventName,
                            params,
                            batchParams,
                            100,
                            refinedSec,
                            refinedMs
                    );
                }
            });
        }
    }

    /**
     * Internal method to log internal event, only active in production mode
     *
     * @param eventName internal event name
     * @param params    page params
     */
    protected void logInternalEvent(final String eventName, final PageParams params) {

        // The same production-mode gate as logInternal, but the work goes to the direct logger's
        // internal-event path.
        if (productionMode) {

            if (mDeferredQueue == null) {
                Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
                // allow to proceed ...
            }

            // Split event time into seconds and milliseconds
            long timeInMillis = System.currentTimeMillis();
            final int refinedSec = (int) (timeInMillis / 1000);
            final int refinedMs = (int) (timeInMillis % 1000);

            mDeferredQueue.runAsync(new Runnable() {
                @Override
                public void run() {
                    logDirect.logInternalEvent(
                            eventName,
                            params,
                            batchParams,
                            100,
                            refinedSec,
                            refinedMs
                    );
                }
            });
        }
    }



    @Override
    public void logLifeCycleEvent(final YI13N.LifeCycleEventType lifeCycleEventType, PageParams params) {

        // The lifecycle type's string form becomes the event name, which enqueueEvent compares
        // with APP_START and APP_ACTIVE to decide whether location data is attached.
        logEvent(lifeCycleEventType.toString(), params);

        if (YI13N.LifeCycleEventType.APP_START.toString().equals(lifeCycleEventType.toString())
                || YI13N.LifeCycleEventType.APP_ACTIVE.toString().equals(lifeCycleEventType.toString())) {

            // The flush request is posted after the event, so on the deferred queue it runs behind
            // that event.
            flush(); // add flush
        }



        // Log the app-ready internal event once, on the first APP_ACTIVE
        runAsync(new Runnable() {
            @Override
            public void run() {

                if (!appActiveLogged) {
                    if (YI13N.LifeCycleEventType.APP_ACTIVE.toString().equals(lifeCycleEventType.toString())) {
                        logInternalEvent("I13NAPPRES", null);
                        appActiveLogged = true;
                    }

                }
            }
        });


    }

    @Override
    public void logLocation(Location location, Map<String, String> extraParams) {

        saveDeferredSession();

        PageParams params = new PageParams();
        if (extraParams != null) {
            // Each map entry is copied as a pair; a null map gives empty params, and the
            // delegate's second saveDeferredSession call is a no-op.
            for (String key : extraParams.keySet()) {
                params.addPair(key, extraParams.get(key));
            }
        }
        logLocation(location, params);
    }


    @Override
    public void logScreenview(String activity, long timestamp, PageParams params, LinkViews linkViews) {
        enqueueEvent(
                activity,
                Event.EventType.PAGEVIEW,
                timestamp,
                null,
                params,
                linkViews,
                null,
                null,
                false);
    }

    @Override
    public void logTelemetry(YI13N.TelemetryEventType type, String dataString) {

        boolean isJsonObject = false;

        try {

            // Validate that the data is a JSON object
            JSONObject obj = new JSONObject(dataString);

            // If we get here, JSON object should be valid
            isJsonObject = true;

        } catch (JSONException ex) {
            // data cannot be serialized
            Logger.e(TAG, "Telemetry data is not valid");
        }

        // Enqueue valid telemetry data
        if (isJsonObject) {
            // The telemetry payload travels as its original string, wrapped with its type.
            enqueueEvent(null,
                    Event.EventType.TELEMETRY,
                    appSpId,
                    null,
                    null,
                    null,
                    null,
                    new Telemetry(type, dataString), false);
        }
    }

    /*
     * Implementation of BCookieProvider.OnCookieChangeObserver
     */

    @Override
    public void onCookieChanged(BCookieProvider provider, final CookieData newCookieData) {

        final YI13NImpl self = this;

        // Cookie updates are applied on the actor queue so they are ordered with the other state
        // changes.
        runAsync(new Runnable() {
            @Override
            public void run() {

                cookieData = newCookieData;
                Logger.d(TAG, "Cookie data has been refreshed");

                if (cookieData.hashedAdvertiserId != null) {
                    Logger.d(TAG, "Hashed AdvertiserId" + cookieData.hashedAdvertiserId);
                }

                if (cookieData.deviceId != null) {
                    Logger.d(TAG, "Device id " + cookieData.deviceId);
                }

                if (cookieData.androidId != null) {
                    Logger.d(TAG, "Android Id" + cookieData.androidId);
                }

                if (cookieData.bCookie != null) {
                    Logger.d(TAG, "BCookie is set");
                }

                if (cookieData.aoCookie != null) {
                    Logger.d(TAG, "AO Cookie is set");
                }

                // Make sure to remove old p-entry guid from batchParams
                removeBatchParam("_eLSID");
                removeBatchParam("_eSID");
                removeBatchParam("_GUID");
                removeBatchParam("_lGUID");

                String guid = cookieData.guid;

                // A non-empty elsid wins and pairs the guid with _lGUID. Otherwise a non-empty
                // eSID pairs it with _GUID. With neither, no guid key is set at all.
                String eLSID = cookieData.elsid;
                if (!Utils.isEmpty(eLSID)) {
                    self.setBatchParam("_eLSID", eLSID);
                    if (!Utils.isEmpty(guid)) {
                        self.setBatchParam("_lGUID", guid);
                    }
                } else {
                    String eSID = cookieData.eSID;
                    if (!Utils.isEmpty(eSID)) {
                        self.setBatchParam("_eSID", eSID);
                        if (!Utils.isEmpty(guid)) {
                            self.setBatchParam("_GUID", guid);
                        }
                    }
                }


                // Cookie data is one of the four capsules the deferred queue waits for.
                tryResumeDeferredQueue();
            }
        });
    }

    /*
     * Implementation of Observer.OnDataChangeObserver
     */

    @Override
    public void onReceived(final ProviderBase dataProvider, final DataCapsuleBase data) {
        // The provider is matched on its concrete type, and the capsule is cast to the matching
        // data class.
        final Object obj = dataProvider;
        runAsync(new Runnable() {
            @Override
            public void run() {

                if (obj instanceof AppDataProvider) {
                    appData = (AppData) data;
                    if (appData != null) {
                        // The bridge's app info is refreshed on every app-data update, together
                        // with the package name and space id.
                        bridge.setAppInfo(
                                packageName,
                                appData.mAppVersion,
                                appSpId
                        );
                    }

                    Logger.d(TAG, "App data has been refreshed ");
                } else if (obj instanceof DeviceDataProvider) {
                    deviceData = (DeviceData) data;
                    Logger.d(TAG, "Device data has been refreshed ");
                } else if (obj instanceof LocationDataProvider) {
                    locationData = (LocationData) data;
                    Logger.d(TAG, "Location data has been refreshed");
                    if (locationData != null) {
                        Logger.d(TAG, "Refreshed location data : " + locationData.mLatitude);
                    }
                } else if (obj instanceof ReachabilityDataProvider) {
                    reachabilityData = (ReachabilityData) data;
                    Logger.d(TAG, "Reachability data has been refreshed ");
                } else if (obj instanceof LifeCycleDataProvider) {
                    lifeCycleData = (LifeCycleData) data;
                    Logger.d(TAG, "Lifecycle data has been refreshed ");



                    /*
                        Flush data to disk on stop, pause and memory trim states.
                     */

                    if(lifeCycleData.mState == LifeCycleData.ActivityState.ACTIVITY_STOPPED) {
                        flush();
                        Logger.d(TAG, "Triggered flush to disk");
                    }


                    if(lifeCycleData.mState == LifeCycleData.ActivityState.ACTIVITY_RESUMED) {
                        // Log that the app is ready
                        if (!appActiveLogged) {
                            logInternalEvent("I13NAPPRES", null);
                            appActiveLogged = true;
                        }

                    }

                    // Activity paused: flush and reset the flush counter
                    if(lifeCycleData.mState == LifeCycleData.ActivityState.ACTIVITY_PAUSED) {
                        flush();
                        memoryBuffer.resetFlushCounter();
                    }


                    // Memory trim: flush in-memory contents to disk
                    if(lifeCycleData.mState == LifeCycleData.ActivityState.TRIM_MEMORY_MODERATE) {
                        flush();

                        // Counter reset *after* write to disk
                        memoryBuffer.resetFlushCounter();
                    }
                    if(lifeCycleData.mState == LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_MODERATE) {
                        flush();
                        memoryBuffer.resetFlushCounter();
                    }

                } else {
                    // Unknown providers are only logged, and the resume check below still runs.
                    Logger.e(TAG, "Unknown data has been refreshed " + String.valueOf(dataProvider));
                }
                // Once data has been refreshed.  Try to resume deferred queue
                tryResumeDeferredQueue();
            }
        });
    }

    @Override
    public void removeBatchParam(final String key) {
        runAsync(new Runnable() {
            @Override
            public void run() {

                // Rebuilds the object without the key; a missing key yields an unchanged copy.
                // Because optString is used, non-string values come back as strings, for example
                // an int 3 becomes "3".
                JSONObject newbp = new JSONObject();
                if (batchParams != null) {
                    Iterator<String> it = batchParams.keys();
                    while (it.hasNext()) {
                        String bpKey = it.next();
                        if (bpKey.equals(key)) {
                            continue;
                        }

                        String value = batchParams.optString(bpKey);
                        try {
                            newbp.put(bpKey, value);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }

                batchParams = newbp;
            }
        });
    }

    @Override
    public void removeCookieChangeObserver(final YI13N.OnCookieChangeObserver observer) {
        // Null is ignored, and the removal goes through the bridge on the actor queue.
        if (observer == null) {
            return;
        }

        runAsync(new Runnable() {
            @Override
            public void run() {
                bridge.removeCookieChangeObserver(observer);
            }
        });
    }

    /**
     * Sets a batch parameter that is attached to subsequently logged events.
     * The batch params object is copied and replaced on the actor queue.
     *
     * @param key:   string to specify batch key parameter
     * @param value: string to specify the batch value parameter
     */
    @Override
    public void setBatchParam(final String key, final String value) {
        // Copy-on-write: the old pairs are copied, the key is put, and the reference is swapped.
        // Putting a null value with org.json leaves the key absent, and an existing key is
        // overwritten.
        runAsync(new Runnable() {
            @Override
            public void run() {

                JSONObject newbp = new JSONObject();
                if (batchParams != null) {
                    Iterator<String> it = batchParams.keys();
                    while (it.hasNext()) {
                        String bpKey = it.next();
                        String val = batchParams.optString(bpKey);
                        try {
                            newbp.put(bpKey, val);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }

                try {
                    newbp.put(key, value);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }

                batchParams = newbp;
            }
        });
    }

    /**
     * Utility method to set a given cookie name and cookie value into I13N's cookie store.
     *
     * @param name  name of the cookie
     * @param value corresponding cookie value
     */
    @Override
    public void setCookieValue(final String name, final String value) {
        // Either value being empty rejects the call before anything is queued.
        if (Utils.isEmpty(name) || Utils.isEmpty(value)) {
            Logger.e(TAG, "Cookie name and value cannot be empty");
            return;
        }

        runAsync(new Runnable() {
            @Override
            public void run() {
                List<HttpCookie> cookieList = new ArrayList<HttpCookie>();
                // The cookie is built with a one-year lifetime; only a nonzero completion status
                // is logged.
                HttpCookie cookie = com.yahoo.data.bcookieprovider.util.Utils.generateHTTPCookieObject(name, value, Constants.ONE_YR_SECONDS);
                cookieList.add(cookie);
                bCookieProvider.setCookies(cookieList, new BCookieProvider.CompletionCallback() {
                    @Override
                    public void onCompleted(int i, BCookieProvider bCookieProvider) {
                        if (i != 0) {
                            Logger.e(TAG, "Failed to set cookies in BCookieProvider");
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean setCustomUID(String UID, String UIDType) {
        // An empty UID clears both user keys and counts as success.
        if (Utils.isEmpty(UID)) {
            removeBatchParam("user_id");
            removeBatchParam("user_id_type");
            return true;
        }

        // A UID without a type is refused and nothing is changed.
        if (Utils.isEmpty(UIDType)) {
            return false;
        }

        // Both calls go through runAsync, so the type and the id are applied as two separate
        // updates.
        setBatchParam("user_id_type", UIDType);
        setBatchParam("user_id", UID);

        return true;
    }

    /**
     * Convenience method to declare the download distributor for tracking initial download events.
     *
     * @param downloadDistributor Name String denoting distributor
     */
    @Override
    public void setDownloadDistributor(final String downloadDistributor) {
        runAsync(new Runnable() {
            @Override
            public void run() {

                // Same copy-and-swap as setBatchParam, with the key fixed to _dtr.
                JSONObject newbp = new JSONObject();
                if (batchParams != null) {
                    Iterator<String> it = batchParams.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = batchParams.optString(key);
                        try {
                            newbp.put(key, value);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }

                try {
                    newbp.put("_dtr", downloadDistributor);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }

                batchParams = newbp;
            }
        });
    }

    /**
     *
     * @param utmSource Utm-source to identify network source of users
     */
    @Override
    public void setDownloadPartner(final String utmSource) {
        runAsync(new Runnable() {
            @Override
            public void run() {

                // Same copy-and-swap, storing the source under tsrc.
                JSONObject newbp = new JSONObject();
                if (batchParams != null) {
                    Iterator<String> it = batchParams.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = batchParams.optString(key);
                        try {
                            newbp.put(key, value);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }

                try {
                    newbp.put("tsrc", utmSource);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }

                batchParams = newbp;
            }
        });
    }

    /**
     * Sets the download referrer batch parameter.
     *
     * @param  referrer  referrer string
     */
    @Override
    public void setDownloadReferrer(final String referrer) {
        runAsync(new Runnable() {
            @Override
            public void run() {

                // Same copy-and-swap, storing the referrer under _pnr.
                JSONObject newbp = new JSONObject();
                if (batchParams != null) {
                    Iterator<String> it = batchParams.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = batchParams.optString(key);
                        try {
                            newbp.put(key, value);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }

                try {
                    newbp.put("_pnr", referrer);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }

                batchParams = newbp;
            }
        });
    }


    /**
     * Sets the "prop" batch parameter.
     *
     * @param _prop property value
     */
    @Override
    public void setOneTrackProperty(final int _prop) {
        runAsync(new Runnable() {
            @Override
            public void run() {

                JSONObject newbp = new JSONObject();
                if (batchParams != null) {
                    Iterator<String> it = batchParams.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = batchParams.optString(key);
                        try {
                            newbp.put(key, value);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }

                try {
                    // Stored as a number, but the next copy-and-swap by any setter turns it into a
                    // string via optString.
                    newbp.put("prop", _prop);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }

                batchParams = newbp;
            }
        });
    }


    @Override
    public void trackWebView(final WebView webView, final YI13N.CompletionCallback completion) {
        // A missing deferred queue returns without calling completion; a null web view calls it
        // with -1.
        if (mDeferredQueue == null) {
            Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
            return;
        }

        if (webView == null) {
            Logger.e(TAG, "WebView cannot be null. Please setup WebView");
            if (completion != null) {
                completion.onCompleted(-1);
            }
            return;
        }

        // Settings and cookies of a WebView are changed on the main thread, so this work is posted
        // there.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                webView.getSettings().setJavaScriptEnabled(true);

                // Append the [vmgApp] marker to the user agent
                String webUserAgent = webView.getSettings().getUserAgentString();
                // The marker is appended once. For example, a user agent of UA becomes UA
                // [vmgApp], an empty one becomes " [vmgApp]", and one already ending in the marker
                // is kept.
                if (Utils.isEmpty(webUserAgent) || !webUserAgent.endsWith("[vmgApp]")) {
                    String newUA = Utils.isEmpty(webUserAgent) ? " [vmgApp]" : webUserAgent + " [vmgApp]";
                    webView.getSettings().setUserAgentString(newUA);
                }

                CookieManager cookieManager = null;
                try {
                    cookieManager = CookieManager.getInstance();
                } catch (Exception e) {
                    Logger.d(TAG, "Failed to get an instance of CookieManager");
                }

                if (cookieManager != null) {
                    cookieManager.setAcceptCookie(true);
                    // Third-party cookie acceptance is only set on API 21 and later, where that
                    // CookieManager call exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cookieManager.setAcceptThirdPartyCookies(webView, true);
                    }
                }
                // The bridge does the tracking and reports through the caller's completion
                // callback.
                bridge.trackWebView(completion);
            }
        });
    }

    @Override
    public void logEvent(long timestamp, String eventName, PageParams params) {

        // Plain event with the caller's timestamp and no link views.
        enqueueEvent(
                null,
                Event.EventType.EVENT,
                timestamp,
                eventName,
                params,
                null,
                null,
                null,
                false);
    }

    @Override
    public void logScreenview(String screenName, long timestamp, PageParams params) {
        // Pageviews pass the screen name as pageviewName and leave eventName null.
        enqueueEvent(
                screenName,
                Event.EventType.PAGEVIEW,
                timestamp,
                null,
                params,
                null,
                null,
                null,
                false);
    }

    @Override
    public void setBatchParam(final java.lang.String key, final java.lang.Integer value) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                JSONObject newbp = new JSONObject();
                if (batchParams != null) {
                    Iterator<String> it = batchParams.keys();
                    while (it.hasNext()) {
                        String bpKey = it.next();
                        String val = batchParams.optString(bpKey);
                        try {
                            newbp.put(bpKey, val);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }

                try {
                    // Integer overload of the copy-and-swap; the value stays numeric until a later
                    // rebuild turns it into a string.
                    newbp.put(key, value);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }

                batchParams = newbp;
            }
        });
    }

    // Builds the event on the deferred queue and adds it to the memory buffer
    private void enqueueEvent(
            final String pageviewName, final Event.EventType eventType, long timestamp, final String eventName,
            final PageParams params, final LinkViews linkViews, final ClickInfo clickInfo, final Telemetry telemetry, final boolean logLocationEvent) {


        // The session is recorded before the null check, so even a dropped event marks this
        // session as deferred.
        saveDeferredSession();


        // If DeferredQueue is initialized, then enqueue event. Otherwise, drop
        if (mDeferredQueue == null) {
            Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
            return;
        }


        // Split event time into seconds and milliseconds
        long timeInMillis = System.currentTimeMillis();
        final int refinedSec = (int) (timeInMillis / 1000);
        final int refinedMs = (int) (timeInMillis % 1000);

        // batchParams, the capsules and eventCounter are read when this runs on the deferred
        // queue, not at call time.
        mDeferredQueue.runAsync(new Runnable() {
            @Override
            public void run() {

                Event event;
                // Location data is attached when the caller forces it, or when location logging is
                // on and the event is APP_START or APP_ACTIVE, compared ignoring case. In every
                // other case null is passed for location.
                if (logLocationEvent) {


                    // Explicit Location Update: include location data

                    event = new Event(
                            eventType,
                            timestamp,
                            pageviewName,
                            eventName,
                            params,
                            linkViews,
                            clickInfo,
                            batchParams,
                            refinedSec,
                            refinedMs,
                            locationData,
                            reachabilityData,
                            deviceData,
                            cookieData,
                            appData,
                            telemetry,
                            properties
                            , eventCounter
                    );
                } else if (locationDataProvider.isLocationLoggingEnabled()) {
                    // Pageviews and clicks have a null eventName, so equalsIgnoreCase returns
                    // false and they get no location.
                    if (YI13N.LifeCycleEventType.APP_START.toString().equalsIgnoreCase(eventName) ||
                            YI13N.LifeCycleEventType.APP_ACTIVE.toString().equalsIgnoreCase(eventName)) {

                        // App start/active events carry location data
                        event = new Event(
                                eventType,
                                timestamp,
                                pageviewName,
                                eventName,
                                params,
                                linkViews,
                                clickInfo,
                                batchParams,
                                refinedSec,
                                refinedMs,
                                locationData,
                                reachabilityData,
                                deviceData,
                                cookieData,
                                appData,
                                telemetry,
                                properties
                                , eventCounter
                        );
                    } else {

                        event = new Event(
                                eventType,
                                timestamp,
                                pageviewName,
                                eventName,
                                params,
                                linkViews,
                                clickInfo,
                                batchParams,
                                refinedSec,
                                refinedMs,
                                null,
                                reachabilityData,
                                deviceData,
                                cookieData,
                                appData,
                                telemetry,
                                properties
                                , eventCounter
                        );
                    }
                } else {

                    event = new Event(
                            eventType,
                            timestamp,
                            pageviewName,
                            eventName,
                            params,
                            linkViews,
                            clickInfo,
                            batchParams,
                            refinedSec,
                            refinedMs,
                            null,
                            reachabilityData,
                            deviceData,
                            cookieData,
                            appData,
                            telemetry,
                            properties
                            , eventCounter
                    );
                }

                // Incremented only after the event is built, so the first event carries 1.
                eventCounter++;

                // The event stays in memory until a flush writes it to disk.
                memoryBuffer.addEvent(event);
            }
        });
    }

    /**
     * Method used to log generic events.
     *
     * @param eventName event name
     * @param params    event params
     */
    @Override
    public void logEvent(String eventName, PageParams params) {

        // Generic events pass appSpId in the timestamp argument, as logScreenview(String,
        // PageParams) and logTelemetry also do.
        enqueueEvent(
                null,
                Event.EventType.EVENT,
                appSpId,
                eventName,
                params,
                null,
                null,
                null,
                false);
    }

    /**
     * Method used to log screenviews.
     *
     * @param activity screen name
     * @param params   event params
     */
    @Override
    public void logScreenview(String activity, PageParams params) {
        enqueueEvent(
                activity,
                Event.EventType.PAGEVIEW,
                appSpId,
                null,
                params,
                null,
                null,
                null,
                false);
    }

    /**
     * Use this method to log location with custom page params manually and deliberately.
     * @param location location to be logged
     * @param params additional params
     */
    @Override
    public void logLocation(final Location location, final PageParams params) {

        saveDeferredSession();

        final YI13NImpl self = this;
        runAsync(new Runnable() {
            @Override
            public void run() {
                // The provider applies the caller's location; its callback may arrive off the
                // actor queue, so the result is handed back through runAsync.
                locationDataProvider.forceOverride(location, params, new Callback.LocationDataForceOverrideCallback() {
                    @Override
                    public void onCompleted(int statusCode, final LocationData data) {

                        self.runAsync(new Runnable() {
                            @Override
                            public void run() {

                                // The overridden capsule replaces the stored one, so later
                                // app-start and app-active events also carry it.
                                locationData = data;

                                // The true flag forces location data onto this event even when
                                // location logging is disabled.
                                enqueueEvent(
                                        null,
                                        Event.EventType.EVENT,
                                        appSpId,
                                        "locationData",
                                        null,
                                        null,
                                        null,
                                        null,
                                        true);
                            }
                        });
                    }
                });
            }
        });
    }


    @Override
    public void logDirectEvent(final String beacon, final PageParams pageParams, final int sdkEnum, final String protocol) {

        // Same flow as the other logDirectEvent overload, with the protocol passed through to the
        // direct logger.
        saveDeferredSession();

        if (mDeferredQueue == null) {
            Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");

        }


        // Split event time into seconds and milliseconds
        long timeInMillis = System.currentTimeMillis();
        final int refinedSec = (int) (timeInMillis / 1000);
        final int refinedMs = (int) (timeInMillis % 1000);


        mDeferredQueue.runAsync(new Runnable() {
            @Override
            public void run() {

                logDirect.logDirectEvent(
                        beacon,
                        pageParams,
                        batchParams,
                        sdkEnum,
                        refinedSec, refinedMs,
                        protocol
                );
            }
        });
    }

    /**
     * log the internal event with an expire date
     *
     * @param eventName the event name
     * @param params
     * @param expireDate the date when this internal event should be expired on
     */
    protected void logInternalEvent(String eventName, PageParams params, Date expireDate) {
        // Logs only while the expiry date is still in the future. A null or past date drops the
        // event, and production mode is still checked downstream.
        if (expireDate != null && expireDate.after(new Date())) {
            logInternalEvent(eventName, params);
        }
    }

    public static void wipe() {

    }


}
