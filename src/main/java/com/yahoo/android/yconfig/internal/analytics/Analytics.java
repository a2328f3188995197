package com.yahoo.android.yconfig.internal.analytics;

import java.util.Map;
import java.util.Set;

/** What the config manager reports to analytics, and the device ids that its requests send. */
public interface Analytics {
    /** The key of an event's detail text. */
    String PARAM_DETAIL = "detail";

    void setBatchParams(String key, String value);

    /** The variants in effect, as the "_T" batch parameter. */
    void setTestBatchParams(Set<String> testValues);

    void logBadCacheEvent(int code, Map<String, Object> params);

    void logDataReceivedEvent(int code, long durationMillis, Map<String, Object> params);

    String getDeviceID();

    String getAdvertiserID();

    String getAndroidID();
}
