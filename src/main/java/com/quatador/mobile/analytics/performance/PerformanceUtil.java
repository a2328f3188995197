package com.quatador.mobile.analytics.performance;

import android.os.SystemClock;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Start-up timings that the SDKs record under a name (milliseconds), and the time of a content refresh. */
public class PerformanceUtil {
    private static final Map<String, Object> sExtraCustomParams = Collections.synchronizedMap(new HashMap<>());
    private static long sContentRefreshStart = -1;

    public static void setExtraCustomParams(String name, Object value) {
        sExtraCustomParams.put(name, value);
        Log.d("PerformanceUtil", name + "=" + value);
    }

    /** What was recorded so far, by name. */
    public static Map<String, Object> getExtraCustomParams() {
        synchronized (sExtraCustomParams) {
            return new HashMap<>(sExtraCustomParams);
        }
    }

    public static void recordContentRefreshStart() {
        sContentRefreshStart = SystemClock.elapsedRealtime();
    }

    /** Records the time since {@link #recordContentRefreshStart()} as "ContentRefresh"; nothing without a start. */
    public static void recordContentRefreshEnd() {
        if (sContentRefreshStart < 0) return;
        setExtraCustomParams("ContentRefresh", SystemClock.elapsedRealtime() - sContentRefreshStart);
        sContentRefreshStart = -1;
    }
}
