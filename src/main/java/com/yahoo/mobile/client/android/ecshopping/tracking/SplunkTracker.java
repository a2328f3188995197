/*
 * Sends app telemetry events through one shared instance: every logEvent overload and helper ends
 * in logTelemetryEvent, which copies the parameters and adds the event name. It then hands them to
 * OathAnalytics and, as Gson-made JSON, to YCrashManager as a breadcrumb. The helpers fill
 * severity, type and message through PWTelemetryParamsBuilder, and the error helpers use "info"
 * instead of "warn" when no network is available.
 */
package com.yahoo.mobile.client.android.ecshopping.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.gson.ECGsonCreator;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

/**
 * A wrapper for PlanesWalker library to log event data to Splunk.
 */
public class SplunkTracker {

  /**
   * Source-retention marker for fields, methods and locals; it is dropped at compile time and has
   * no effect at run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
  public @interface Instrumentation {
  }

  /**
   * volatile lets the unsynchronized first check in getInstance see a fully built instance
   * published by another thread.
   */
  private static volatile SplunkTracker sInstance;

  // Serializes event params for crash breadcrumbs.
  private Gson mGson;

  private SplunkTracker() {
    mGson = ECGsonCreator.createGson();
  }

  @NonNull
  public static SplunkTracker getInstance() {
    // Double-checked locking: the lock is taken only while no instance exists, and the second
    // check stops two racing threads from both constructing one.
    if (sInstance == null) {
      synchronized (SplunkTracker.class) {
        if (sInstance == null) {
          sInstance = new SplunkTracker();
        }
      }
    }
    return sInstance;
  }

  public void logEvent(@NonNull String eventName) {
    // The cast selects the ECBaseParams overload; a bare null would match three overloads and not
    // compile.
    logEvent(eventName, (ECBaseParams) null);
  }

  public void logEvent(@NonNull String eventName, @NonNull PWTelemetryParams params) {
    logTelemetryEvent(eventName, params.getTelemetryParams());
  }

  public void logEvent(@NonNull String eventName, @Nullable ECBaseParams params) {
    logEvent(eventName, PWTelemetryParamsBuilderKt.toPWTelemetryParams(params));
  }

  public void logEvent(@NonNull String eventName, @Nullable Map<String, String> params) {
    logEvent(eventName, PWTelemetryParamsBuilderKt.toPWTelemetryParams(params));
  }

  /**
   * Logs an "info" event of type "information" under the fixed name "linePay", with the whole map
   * as the message.
   */
  public void logLinePayInformation(Map<String, String> params) {
    logEvent("linePay", new PWTelemetryParamsBuilder()
            .severity("info")
            .type("information")
            .message(params)
            .build());
  }

  /**
   * Severity follows connectivity: with a network the error is "warn", offline it is "info", and
   * the full stack trace text becomes the message.
   */
  public void logRxError(@NonNull String eventName, @NonNull Throwable throwable) {
    logEvent(eventName, new PWTelemetryParamsBuilder()
            .severity(NetworkUtils.isNetworkAvailable() ? "warn" : "info")
            .type("rx_error")
            .message(Log.getStackTraceString(throwable))
            .build());
  }

  /**
   * Same severity rule as logRxError, tagged "web_error".
   */
  public void logWebError(@NonNull String eventName, @NonNull String description) {
    logEvent(eventName, new PWTelemetryParamsBuilder()
            .severity(NetworkUtils.isNetworkAvailable() ? "warn" : "info")
            .type("web_error")
            .message(description)
            .build());
  }

  /**
   * Same severity rule, tagged "wrong_data".
   */
  public void logWrongData(@NonNull String eventName, @NonNull String description) {
    logEvent(eventName, new PWTelemetryParamsBuilder()
            .severity(NetworkUtils.isNetworkAvailable() ? "warn" : "info")
            .type("wrong_data")
            .message(description)
            .build());
  }

  public void logYouTubePlayerError(String productId, String productName, String functionName,
                                    String videoIds, String error, String errorReason) {
    // Every argument goes into the map even when null, since a plain HashMap is used rather than
    // the filtering put of ECBaseParams.
    HashMap<String, String> params = new HashMap<>();
    params.put("productId", productId);
    params.put("productName", productName);
    params.put("functionName", functionName);
    params.put("videoIds", videoIds);
    params.put("error", error);
    params.put("errorReason", errorReason);
    logEvent("youtubeError", params);
  }

  private void logTelemetryEvent(@NonNull String eventName, @Nullable Map<String, String> params) {
    // Null params get a fresh map so the event is still sent with its name; others are copied
    // (PWTelemetryParams gives a read-only map).
    params = params == null ? new HashMap<>() : new HashMap<>(params);

    // Added before both sinks so the analytics event and the breadcrumb both carry it. It
    // overwrites any caller-supplied "eventname".
    params.put("eventname", eventName);
    OathAnalytics.logTelemetryEvent(eventName, params, ECShoppingApplication.isDebugOrDogfood());
    YCrashManager.leaveBreadcrumb(mGson.toJson(params));
  }
}
