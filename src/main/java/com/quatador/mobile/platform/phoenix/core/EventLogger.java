package com.quatador.mobile.platform.phoenix.core;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Logs phoenix's events through OathAnalytics under the sdk name "phnx"; the event's details go in
 * its custom params (p_msg, p_reason, p_e_code, p_e_msg, p_origin, p_source, p_trap_strategy).
 */
public class EventLogger {
    static final String SDK_NAME = "phnx";
    static final String PARAM_MESSAGE = "p_msg";
    static final String PARAM_REASON = "p_reason";
    static final String PARAM_ERROR_CODE = "p_e_code";
    static final String PARAM_ERROR_MESSAGE = "p_e_msg";
    static final String PARAM_ORIGIN = "p_origin";
    static final String PARAM_SOURCE = "p_source";
    static final String PARAM_TRAP_STRATEGY = "p_trap_strategy";

    private static volatile EventLogger instance;

    private EventLogger() {
    }

    public static EventLogger getInstance() {
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    instance = new EventLogger();
                }
            }
        }
        return instance;
    }

    /** A copy of the params (a new map for null), with the origin of the flow when there is one. */
    static Map<String, Object> createEventParams(@Nullable Map<String, Object> params, @Nullable String originData) {
        Map<String, Object> eventParams = createEventParams(params);
        if (!TextUtils.isEmpty(originData)) {
            eventParams.put(PARAM_ORIGIN, originData);
        }
        return eventParams;
    }

    static Map<String, Object> createEventParams(@Nullable Map<String, Object> params) {
        return params == null ? new HashMap<>() : new HashMap<>(params);
    }

    /** The metadata (a new map for null) with the source of the call added when there is one. */
    static Map<String, Object> addSourceToMetadata(@Nullable Map<String, Object> metadata, @Nullable String source) {
        Map<String, Object> params = createEventParams(metadata);
        if (!TextUtils.isEmpty(source)) {
            params.put(PARAM_SOURCE, source);
        }
        return params;
    }

    static void addTrapStrategy(@NonNull Map<String, Object> params, @NonNull String strategy) {
        params.put(PARAM_TRAP_STRATEGY, strategy);
    }

    /** An event that the app raised on its own. */
    public void logEvent(@NonNull String eventName, @Nullable Map<String, ?> params) {
        log(eventName, params, false);
    }

    /** An event that follows a user's action. */
    public void logUserEvent(@NonNull String eventName, @Nullable Map<String, ?> params) {
        log(eventName, params, true);
    }

    /** An event sent for only the given percent of the calls (the analytics sampling). */
    public void logEventWithPriority(@NonNull String eventName, @Nullable Map<String, ?> params, int sampleRatePercent) {
        OathAnalytics.logDirectEvent(eventName, paramMap(params, false), sampleRatePercent);
    }

    public void logEventWithMessage(@NonNull String eventName, @Nullable String message) {
        logEvent(eventName, single(PARAM_MESSAGE, message));
    }

    public void logEventWithReason(@NonNull String eventName, @Nullable String reason) {
        logEvent(eventName, single(PARAM_REASON, reason));
    }

    public void logErrorEvent(@NonNull String eventName, @Nullable String errorMessage) {
        logEvent(eventName, single(PARAM_ERROR_MESSAGE, errorMessage));
    }

    public void logErrorEvent(@NonNull String eventName, int errorCode, @Nullable String errorMessage) {
        Map<String, Object> params = single(PARAM_ERROR_MESSAGE, errorMessage);
        params.put(PARAM_ERROR_CODE, errorCode);
        logEvent(eventName, params);
    }

    /** Leaves the event, with its params, as a breadcrumb of the next crash report. */
    public void logBreadCrumb(@NonNull String eventName, @Nullable Map<String, ?> params) {
        YCrashManager.leaveBreadcrumb(params == null || params.isEmpty() ? eventName : eventName + " " + params);
    }

    private static Map<String, Object> single(String key, @Nullable String value) {
        Map<String, Object> params = new HashMap<>();
        if (value != null) {
            params.put(key, value);
        }
        return params;
    }

    private static EventParamMap paramMap(@Nullable Map<String, ?> params, boolean userInteraction) {
        EventParamMap paramMap = EventParamMap.withDefaults().sdkName(SDK_NAME).userInteraction(userInteraction);
        if (params != null) {
            paramMap.customParams(params);
        }
        return paramMap;
    }

    private static void log(String eventName, @Nullable Map<String, ?> params, boolean userInteraction) {
        OathAnalytics.logEvent(eventName, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED,
                paramMap(params, userInteraction));
    }

    /** Times a span of work: start, then stop; the duration is in milliseconds. */
    static class LogTimeSession {
        private final String name;
        private long startTime;
        private long duration;

        LogTimeSession(String name) {
            this.name = name;
        }

        void start() {
            startTime = SystemClock.elapsedRealtime();
        }

        void stop() {
            duration = SystemClock.elapsedRealtime() - startTime;
        }

        String getName() {
            return name;
        }

        long getDuration() {
            return duration;
        }
    }

    /** The event names of the themes that phoenix's screens show. */
    static class ThemeEvents {
        private ThemeEvents() {
        }

        /** The theme's name in lower case with each other character than a letter or digit as "_". */
        static String fromThemeName(@Nullable String themeName) {
            if (TextUtils.isEmpty(themeName)) {
                return "unknown";
            }
            return themeName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
        }

        static String getEventName(@Nullable String themeName) {
            return "phnx_theme_" + fromThemeName(themeName);
        }
    }
}
