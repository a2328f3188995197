/*
 * Collects performance telemetry (timed events, memory use and network call details) and forwards
 * each event as a JSON string to YSNSnoopy.logTelemetry2. Callers reach the single eagerly built
 * instance through getInstance, and the gated methods send nothing until initEnabled has set the
 * enabled flag. Each logging method decides on the calling thread whether to log, using the
 * enabled flag and a random per-name sample. It then takes a shallow copy of any custom params,
 * and builds and sends the JSON on a shared executor thread. Custom params are written with a "c-"
 * key prefix, and duration timers live in a map keyed by event name that only synchronized methods
 * touch.
 */
package com.quatador.mobile.analytics;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

class TelemetryLog {

    /**
     * Built when the class loads, so the constructor runs once and every caller shares this
     * instance.
     */
    private static final TelemetryLog instance = new TelemetryLog();

    private YSNSnoopy snoopy;
    /**
     * Stays false until initEnabled sets it; shouldLog reads it before every gated event.
     */
    private boolean enabled = false;
    /**
     * Per-name overrides of defaultSampleRate, created on first use by addSampleRates as a
     * ConcurrentHashMap; while it is null, every name uses the default.
     */
    private Map<String, Float> sampleRates = null;
    private float defaultSampleRate = 1.0f;
    /**
     * Start times from SystemClock.uptimeMillis keyed by event name, read and written only inside
     * the synchronized timer methods.
     */
    private Map<String, Long> eventStartTimes = null;
    /**
     * Source of the sampling dice, seeded from the wall clock.
     */
    private Random random = null;
    /**
     * Background executor on which every JSON payload is built and sent.
     */
    private Executor executor = null;

    private TelemetryLog() {
        executor = ThreadPoolExecutorSingleton.getInstance();
        random = new Random(System.currentTimeMillis());
        eventStartTimes = new HashMap<>();
        snoopy = YSNSnoopy.getInstance();
    }

    /**
     * A JSONException is logged at error level and the key is left out, so one bad value never
     * stops the rest of the event from being built.
     */
    private void putSafely(JSONObject json, String key, Object val) {
        try {
            json.put(key, val);
        } catch (JSONException e) {
            log("Error: " + e.getMessage(), 6);
        }
    }

    /**
     * doNotSample skips only the dice roll, never the enabled check.
     */
    private boolean shouldLog(boolean doNotSample, @NonNull String name) {
        return isEnabled() && (doNotSample || shouldSample(name));
    }

    @NonNull
    static TelemetryLog getInstance() {
        return instance;
    }

    /**
     * Builds the fields shared by all network events. Numbers are stored as decimal strings, so
     * dur 250 becomes "250". sid and rid appear only when non-null, and because org.json removes a
     * key when put gets a null value, a null httpStatus or custom value leaves that key out.
     */
    @NonNull
    private JSONObject buildEventJson(@Nullable String sid, @Nullable String rid, @NonNull String name,
                                      @IntRange(from = 0) long stms, @IntRange(from = 0) long dur,
                                      @NonNull String url, @IntRange(from = 0) long bytesRecv,
                                      String httpStatus, @IntRange(from = 0, to = 10) int retries,
                                      @NonNull String nwt, @Nullable Map<String, String> customParams) {
        final JSONObject json = new JSONObject();
        if (sid != null) {
            putSafely(json, "sid", sid);
        }
        if (rid != null) {
            putSafely(json, "rid", rid);
        }
        putSafely(json, "ver", "6.12.4");
        putSafely(json, "name", name);
        putSafely(json, "stms", String.valueOf(stms));
        putSafely(json, "dur", String.valueOf(dur));
        putSafely(json, "url", url);
        putSafely(json, "bytes_recv", String.valueOf(bytesRecv));
        putSafely(json, "httpstatus", httpStatus);
        putSafely(json, "retries", String.valueOf(retries));
        putSafely(json, "nwt", nwt);
        if (customParams != null) {
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                putSafely(json, "c-" + entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    /**
     * A null context or a missing ConnectivityManager yields the same "unknown" as having no
     * active network.
     */
    @SuppressLint("MissingPermission")
    @NonNull
    static String getNetworkType(Context context) {
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return TelemetryLog.getNetworkTypeName(networkInfo);
    }

    /**
     * The c-ignore_sampling key is added only when true, so sampled events carry no such key; the
     * install id is added to every event before it goes to YSNSnoopy.
     */
    private void sendEvent(boolean ignoreSampling, YSNSnoopy.YSNTelemetryEventType type, JSONObject json) {
        if (ignoreSampling) {
            putSafely(json, "c-ignore_sampling", true);
        }
        putSafely(json, "install_id", YCrashManager.getInstallationId());
        snoopy.logTelemetry2(type, json.toString());
    }

    /**
     * Only a network that is connected or connecting gets a name. Mobile networks report the radio
     * subtype name, WiMAX maps to "wwan", and any other type falls through to "unknown".
     */
    @NonNull
    static String getNetworkTypeName(NetworkInfo info) {
        boolean isConnected = info != null && info.isConnectedOrConnecting();
        if (isConnected) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return info.getSubtypeName();
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_WIMAX:
                    return "wwan";
                case ConnectivityManager.TYPE_BLUETOOTH:
                    return "bluetooth";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ethernet";
            }
        }
        return "unknown";
    }

    /**
     * An empty name is never logged. The default rate applies unless sampleRates has an entry for
     * the name. With rate 0.25, a pick of 0.6 exceeds it and the event is dropped while a pick of
     * 0.1 passes, so about a quarter of calls are kept.
     */
    private boolean shouldSample(@NonNull String name) {
        if (name == null || name.equals("")) {
            return false;
        }
        float rate = defaultSampleRate;
        if (sampleRates != null) {
            if (sampleRates.containsKey(name)) {
                rate = sampleRates.get(name);
            }

            // rates above 1 always pass; negative rates are clamped to 0
            if (rate > 1) {
                return true;
            } else if (rate < 0) {
                rate = 0;
            }
        }

        // A rate of exactly 1 skips the dice, so the random source is not used.
        if (rate != 1.0f) {
            float pick = random.nextFloat();
            if (pick > rate) {
                log("Skipping event - dice roll: " + pick, 3);
                log("Name: " + name, 3);
                return false;
            }
        }
        return true;
    }

    /**
     * Clamps into the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0; shouldSample relies on
     * this when no per-name rates exist, because it checks the range only when sampleRates is set.
     */
    void setDefaultSampleRate(@FloatRange(from = 0, to = 1) float rate) {
        if (rate < 0) {
            defaultSampleRate = 0;
        } else if (rate > 1) {
            defaultSampleRate = 1;
        } else {
            defaultSampleRate = rate;
        }
    }

    /**
     * Null and empty maps both give null, which lets callers skip the custom param loop. The copy
     * is taken on the caller's thread, so later changes to the caller's map do not reach the
     * queued task. If the map changes during the copy, the params are dropped and null is
     * returned.
     */
    @Nullable
    Map<String, String> copyMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        if (map.isEmpty()) {
            return null;
        }
        try {
            return new HashMap<String, String>(map);
        } catch (ConcurrentModificationException e) {
            log("Exception while doing shallow copy. " + e.getMessage(), 6);
            return null;
        }
    }

    /**
     * Rates are merged in: a name already present takes the new rate, and the other entries
     * remain. A null argument is ignored.
     */
    void addSampleRates(@NonNull Map<String, Float> rates) {
        if (rates == null) return;

        if (sampleRates == null) {
            sampleRates = new ConcurrentHashMap<>();
        }
        sampleRates.putAll(rates);
    }

    /**
     * Telemetry turns on only when both the ENABLE_TELEMETRY resource and the bridge flag are
     * true; a null context leaves the current value unchanged.
     */
    void initEnabled(boolean isTelemetryEnabledFromBridge, @NonNull Context context) {
        if (context == null) return;

        enabled = context.getResources().getBoolean(R.bool.ENABLE_TELEMETRY)
                && isTelemetryEnabledFromBridge;
    }

    /**
     * Makes no enabled or sampling check of its own and marks the event with c-ignore_sampling;
     * logSampledEvent is the gated route into it.
     */
    void logEvent(@NonNull final String name, @Nullable final Map<String, String> customParams) {
        final Map<String, String> copiedParams = copyMap(customParams);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject json = new JSONObject();
                putSafely(json, "ver", "6.12.4");
                putSafely(json, "name", name);
                if (copiedParams != null) {
                    for (Map.Entry<String, String> entry : copiedParams.entrySet()) {
                        putSafely(json, "c-" + entry.getKey(), entry.getValue());
                    }
                }
                sendEvent(true, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable, json);
                log(json.toString(), 3);
            }
        });
    }

    boolean isEnabled() {
        return enabled;
    }

    /**
     * Prints nothing when the logger level is above 3. Levels 3, 5 and 6 are Android's debug, warn
     * and error priorities, and any other level is ignored.
     */
    @VisibleForTesting
    void log(String message, int logLevel) {
        String TAG = "Telemetry";
        if (Log.sLogLevel > 3) return;
        switch (logLevel) {
            case 3:
                Log.d(TAG, message);
                break;
            case 5:
                Log.w(TAG, message);
                break;
            case 6:
                Log.e(TAG, message);
                break;
            default:
                break;
        }
    }


    /**
     * The sampling decision and the param copy happen before the task is queued. The JSON then
     * carries ver, name, dur as a string, the network type when non-null, and the c- prefixed
     * params.
     */
    void logDuration(final boolean ignoreSampling, @NonNull final String name, @IntRange(from = 0) final long duration_ms,
                     @NonNull final String networkType, @Nullable final Map<String, String> customParams) {
        if (shouldLog(ignoreSampling, name)) {
            final Map<String, String> copiedParams = copyMap(customParams);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final JSONObject json = new JSONObject();
                    putSafely(json, "ver", "6.12.4");
                    putSafely(json, "name", name);
                    putSafely(json, "dur", String.valueOf(duration_ms));
                    if (networkType != null) {
                        putSafely(json, "nwt", networkType);
                    }
                    if (copiedParams != null) {
                        for (Map.Entry<String, String> entry : copiedParams.entrySet()) {
                            putSafely(json, "c-" + entry.getKey(), entry.getValue());
                        }
                    }
                    sendEvent(ignoreSampling, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable, json);
                    log(json.toString(), 3);
                }
            });
        }
    }

    /**
     * The timer spans the action only when the action runs inline. When H is given, the action is
     * posted, so the measured time covers just the post call and the action runs later on the
     * Handler's looper.
     */
    void logDurationWithAction(final boolean ignoreSampling, @NonNull final String name, @NonNull final Runnable action,
                               @Nullable final Handler H, @NonNull final String networkType,
                               @Nullable final Map<String, String> customParams) {
        startDurationTimer(name);
        if (action != null) {
            if (H != null) {
                H.post(action);
            } else {
                action.run();
            }
        }
        stopDurationTimer(ignoreSampling, name, networkType, customParams);
    }

    /**
     * A second start for the same name overwrites the earlier start time; uptimeMillis does not
     * count time in deep sleep.
     */
    synchronized void startDurationTimer(@NonNull String name) {
        eventStartTimes.put(name, SystemClock.uptimeMillis());
    }

    synchronized void stopDurationTimer(final boolean ignoreSampling, @NonNull final String name,
                           @NonNull final String networkType, @Nullable final Map<String, String> customParams) {
        // Example: a start at 1000 ms and a stop at 1250 ms give a duration of 250. The entry is
        // removed afterwards, so a second stop for the same name only logs a warning.
        Long startTime = eventStartTimes.get(name);
        if (startTime != null) {
            logDuration(ignoreSampling, name, (SystemClock.uptimeMillis() - startTime), networkType, customParams);
            eventStartTimes.remove(name);
        } else {
            log("logDurationStop event name not found: " + name, 5);
        }
    }

    /**
     * Runs the sample check on the event name, then hands off to logEvent, which always sends with
     * ignoreSampling set to true.
     */
    void logSampledEvent(final boolean ignoreSampling, @NonNull final String name, @Nullable final Map<String, String> customParams) {
        if (shouldLog(ignoreSampling, name)) {
            logEvent(name, customParams);
        }
    }

    /**
     * Sampled by name, with no bypass. The process list is searched for the entry whose name
     * equals the package name, and memory info is requested for that one pid only.
     */
    void logMemoryUsage(@NonNull final String name, @NonNull final Context context) {
        if (shouldLog(false, name)) {
            if (context == null) {
                log("Context is null - skipping memory logging", 5);
                return;
            }
            final Context appContext = context.getApplicationContext();
            final ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
                        for (final ActivityManager.RunningAppProcessInfo info : procInfos) {
                            if (info.processName.equals(appContext.getPackageName())) {
                                final int pid = info.pid;
                                final int nTimes = 1;
                                final int[] pids = new int[nTimes];
                                pids[0] = pid;
                                final Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
                                final JSONObject json = new JSONObject();
                                putSafely(json, "ver", "6.12.4");
                                putSafely(json, "name", name);
                                // getTotalPss reports kilobytes, and -1 marks that no memory info
                                // came back; unlike most fields, this value is stored as a number,
                                // not a string.
                                if (memoryInfo != null && memoryInfo.length > 0) {
                                    putSafely(json, "memory", memoryInfo[0].getTotalPss());
                                } else {
                                    putSafely(json, "memory", -1);
                                }
                                sendEvent(false, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable, json);
                                log(json.toString(), 3);
                                // Only the first matching process is reported.
                                break;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sampling is keyed on url rather than name, so sample rates for network calls are looked up
     * by URL. buildEventJson gets no custom params, and the timing fields are added after it.
     */
    void logNetworkComm(final boolean ignoreSampling, @Nullable final String sid, @Nullable final String rid, @NonNull final String name,
                        @IntRange(from = 0) final long stms, @IntRange(from = -1) final long dur,
                        @NonNull final String url, @IntRange(from = 0) final long bytes_recv,
                        @IntRange(from = 0) final long bytes_sent, @IntRange(from = 0) final long ssl,
                        @NonNull final String httpstatus, @IntRange(from = 0, to = 10) final int retries,
                        @NonNull final String nwt, @IntRange(from = 0) final long dns,
                        @IntRange(from = 0) final long con, @IntRange(from = 0) final long fb,
                        @IntRange(from = 0) final long up, @Nullable final String serverip) {
        if (shouldLog(ignoreSampling, url)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final JSONObject json = buildEventJson(sid, rid, name, stms, dur, url, bytes_recv, httpstatus, retries, nwt, null);
                    putSafely(json, "bytes_sent", String.valueOf(bytes_sent));
                    putSafely(json, "ssl", String.valueOf(ssl));
                    putSafely(json, "dns", String.valueOf(dns));
                    putSafely(json, "con", String.valueOf(con));
                    putSafely(json, "fb", String.valueOf(fb));
                    putSafely(json, "up", String.valueOf(up));
                    if (serverip != null) {
                        putSafely(json, "sip", serverip);
                    }
                    sendEvent(ignoreSampling, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm, json);
                    log(json.toString(), 3);
                }
            });
        }
    }

    /**
     * Samples by url like logNetworkComm, but forwards custom params instead of the timing
     * breakdown.
     */
    void logNetworkCommWithParams(final boolean ignoreSampling, @Nullable final String sid, @Nullable final String rid, @NonNull final String name,
                                  @IntRange(from = 0) final long stms, @IntRange(from = -1) final long dur,
                                  @NonNull final String url, @IntRange(from = 0) final long bytes_recv,
                                  @NonNull final String httpStatus, @IntRange(from = 0, to = 10) final int retries,
                                  @NonNull final String nwt, @Nullable final Map<String, String> customParams) {
        if (shouldLog(ignoreSampling, url)) {
            final Map<String, String> copiedParams = copyMap(customParams);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final JSONObject json = buildEventJson(sid, rid, name, stms, dur, url, bytes_recv, httpStatus, retries, nwt, copiedParams);
                    sendEvent(ignoreSampling, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm, json);
                    log(json.toString(), 3);
                }
            });
        }
    }

    /**
     * Adds app_state, either "foreground" or "background", on top of the fields from
     * buildEventJson.
     */
    void logNetworkCommWithAppState(final boolean ignoreSampling, @Nullable final String sid, @Nullable final String rid, @NonNull final String name,
                                    @IntRange(from = 0) final long stms, @IntRange(from = -1) final long dur,
                                    @NonNull final String url, @IntRange(from = 0) final long bytes_recv,
                                    final String httpstatus, @IntRange(from = 0, to = 10) final int retries,
                                    @NonNull final String nwt, final boolean isAppForeground,
                                    @Nullable final Map<String, String> customParams) {
        if (shouldLog(ignoreSampling, url)) {
            final Map<String, String> copiedParams = copyMap(customParams);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final JSONObject json = buildEventJson(sid, rid, name, stms, dur, url, bytes_recv, httpstatus, retries, nwt, copiedParams);
                    putSafely(json, "app_state", isAppForeground ? "foreground" : "background");
                    sendEvent(ignoreSampling, YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm, json);
                    log(json.toString(), 3);
                }
            });
        }
    }

    /**
     * Once removed, the name falls back to defaultSampleRate in shouldSample.
     */
    void removeSampleRate(String name) {
        if (sampleRates != null && name != null) {
            sampleRates.remove(name);
        }
    }
}
