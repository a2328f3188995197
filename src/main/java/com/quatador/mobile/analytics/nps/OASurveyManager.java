/*
 * Decides whether a cached survey link may be shown, and opens it. A lazily created single manager
 * reads its settings from OASurveyCache. initialize fixes a first-use time and an install time
 * once per instance. isSurveyAvailable passes a URL only when it clears every check: network,
 * https scheme, history, two time gates and the allowed-domain list. Each startSurveyForResult
 * overload builds a URI tagged with a fresh UUID and logs events. It then launches either a Custom
 * Tab or OASurveyActivity. The launch path with a tab builder, and onSurveySkipped, add the URL to
 * the history, which blocks it from then on.
 */
package com.quatador.mobile.analytics.nps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.browser.customtabs.CustomTabsIntent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Client facing Entry point for survey.
 * 1) Client facing APIs
 * 2) Client config
 */
public class OASurveyManager {
  /**
   * Built on first use by createInstance under the class lock, and never reset afterwards.
   */
  private static OASurveyManager instance;
  /**
   * Reloaded from the cache on each isSurveyAvailable call and read only by that method's domain
   * loop.
   */
  private List<String> allowedDomains;

  /**
   * Wall-clock time of the first initialize call in this process. The minimum delay is counted
   * from here, so it starts again after every process restart.
   */
  @VisibleForTesting
  long initTimeMillis = 0;

  /**
   * Install time read from the cache. A value of 0 means it was not stored yet, and initialize
   * then records it.
   */
  @VisibleForTesting
  long installTime = 0;

  /**
   * Set only after both times are filled in, so the body of initialize runs once per instance.
   */
  @VisibleForTesting
  volatile boolean initialized = false;

  /**
   * Sent to OASurveyActivity as the "toolbar_status" extra. The Custom Tab branch does not pass
   * it.
   */
  boolean toolbarEnabled = true;

  private OASurveyManager() {
  }

  /**
   * Checks for null again while holding the lock, so that two threads reaching here together
   * create only one manager.
   */
  private static synchronized void createInstance() {
    if (instance == null) {
      instance = new OASurveyManager();
    }
  }

  public static OASurveyManager getInstance() {
    if (instance == null) {
      createInstance();
    }
    return instance;
  }


  Uri buildSurveyUri(@NonNull final Uri uri, final String paymentId) {
    Uri.Builder uriBuilder = uri.buildUpon();
    // Uri.Builder cannot read query parameters, so a temporary Uri is built to test each one.
    if (uriBuilder.build().getQueryParameter("lang") == null) {
      uriBuilder.appendQueryParameter("lang", Locale.getDefault().getLanguage());
    }

    if (uriBuilder.build().getQueryParameter("os") == null) {
      uriBuilder.appendQueryParameter("os", "Android");
    }

    uriBuilder.appendQueryParameter("asset_id", paymentId);
    return uriBuilder.build();
  }

  /**
   * Returns false when there is no ConnectivityManager, no active network, or the active network
   * is not connected.
   */
  boolean isNetworkAvailable(@NonNull final Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    boolean networkIsAvailable = false;
    if (connectivityManager != null) {
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      networkIsAvailable = (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    return networkIsAvailable;
  }

  /**
   * The first call records the install time if the cache holds 0 and then reads it back, so a
   * fresh install counts from about this moment.
   */
  @VisibleForTesting
  synchronized void initialize(@NonNull final Context context) {
    if (!initialized) {
      initTimeMillis = System.currentTimeMillis();
      installTime = OASurveyCache.getInstance().getInstallTime(context);
      if (installTime == 0) {
        OASurveyCache.getInstance().recordInstallTime(context);
        installTime = OASurveyCache.getInstance().getInstallTime(context);
      }
      initialized = true;
    }
  }

  public void enableToolbar(boolean status) {
    this.toolbarEnabled = status;
  }

  /**
   * Network failure is the only rejection that logs an event. The other checks fail quietly, in
   * this order: missing or non-https URL, URL already in history, time gates not yet passed, host
   * not allowed.
   */
  public boolean isSurveyAvailable(@NonNull final Context context) {
    initialize(context);
    if (!isNetworkAvailable(context)) {
      Map<String, Object> props = new HashMap<>();
      props.put("nps_survey_url", OASurveyCache.getInstance().getSurveyUri(context));
      EventLogger.getInstance().logNpsEvent("nps_network_failure", props);
      return false;
    }

    long minInstallTime = OASurveyCache.getInstance().getMinInstall(context);
    long minDelayTime = OASurveyCache.getInstance().getMinDelay(context);
    // Example: installed at 1000 with a minimum install of 500 gives 1500. The current time must
    // be strictly later than both this value and reqDelayTime.
    long reqInstallTime = installTime + minInstallTime;
    long reqDelayTime = initTimeMillis + minDelayTime;
    long curTime = System.currentTimeMillis();

    Uri surveyUrl = OASurveyCache.getInstance().getSurveyUri(context);
    String showHistory = OASurveyCache.getInstance().getHistory(context);
    allowedDomains = OASurveyCache.getInstance().getAllowedDomains(context);

    if (surveyUrl == null || surveyUrl.getScheme() == null) {
      return false;
    }

    if (!"https".equals(surveyUrl.getScheme().toLowerCase())) {
      return false;
    }

    // The history is one string searched by substring, so a URL that appears anywhere in the
    // stored text counts as already shown.
    if (showHistory.contains(surveyUrl.toString())) {
      return false;
    }

    if (curTime <= reqInstallTime || curTime <= reqDelayTime) {
      return false;
    }

    // The survey host must match one of the allowed domains
    for (String domain : allowedDomains) {
      // Accepts the exact domain or any subdomain of it. "example.com" and ".example.com" both
      // accept "a.example.com" through the ".example.com" suffix, but not "notexample.com". An
      // empty list returns false.
      String host = surveyUrl.getHost();
      if (host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds the cached URL to the history, so isSurveyAvailable rejects it from then on.
   */
  public void onSurveySkipped(@NonNull final Activity activity) {
    final Context context = activity.getApplicationContext();

    Uri surveyUri = OASurveyCache.getInstance().getSurveyUri(context);
    if (surveyUri != null) {
      OASurveyCache.getInstance().addToHistory(context, surveyUri);
    }
  }

  public void setAllowedSurveyDomains(@NonNull final Context context, List<String> list) {
    OASurveyCache.getInstance().setAllowedDomains(context, list);
  }

  @Deprecated
  public void setWhitelistedSurveyDomains(@NonNull final Context context, List<String> list) {
    OASurveyCache.getInstance().setAllowedDomains(context, list);
  }

  @Deprecated
  @MainThread
  public boolean startSurveyForResult(@NonNull final Activity activity, final int requestCode) {
    final Context context = activity.getApplicationContext();
    final Uri  cacheSurveyUri = OASurveyCache.getInstance().getSurveyUri(context);

    // Returns false without launching when there is no cached URL or any availability check fails.
    if (cacheSurveyUri == null || !isSurveyAvailable(context)) {
      Log.d("NPS_Survey_Debug_Log", "Survey is not available!");
      return false;
    }

    // A new UUID on every launch, sent as the asset_id query value and as the survey-instance-id
    // extra.
    final String paymentId = UUID.randomUUID().toString();
    final Uri surveyUri = buildSurveyUri(cacheSurveyUri, paymentId);

    Map<String, Object> props = new HashMap<>();
    props.put("nps_survey_url", surveyUri);
    EventLogger.getInstance().logNpsEvent("nps_survey_available", props);

    // Always opens OASurveyActivity. Unlike the other overload, it writes nothing to the history.
    Intent openSurveyIntent = new Intent(activity, OASurveyActivity.class);
    openSurveyIntent.putExtra("com.quatador.mobile.analytics.nps.OASurveyActivity.base-url", surveyUri.toString());
    openSurveyIntent.putExtra("com.quatador.mobile.analytics.nps.OASurveyActivity.survey-instance-id", paymentId);
    openSurveyIntent.putExtra("toolbar_status", toolbarEnabled);

    activity.startActivityForResult(openSurveyIntent, requestCode);

    return true;
  }

  /**
   * Shares the instance lock with initialize. It writes the two minimums and the URL but leaves
   * the allowed domains and the history as they are.
   */
  public synchronized void updateConfig(@NonNull final Context context, @NonNull final OASurveyConfig config) {
    initialize(context);

    OASurveyCache.getInstance().setMinDelay(context, config.minDelayTime);
    OASurveyCache.getInstance().setMinInstall(context, config.minInstallTime);
    OASurveyCache.getInstance().setSurveyUri(context, config.surveyUri);
  }

  /**
   * Uses the caller's Custom Tab only when some activity resolves ACTION_VIEW for the built URI.
   * Otherwise it falls back to OASurveyActivity, without the survey-instance-id extra.
   */
  @MainThread
  public boolean startSurveyForResult(@NonNull final Activity activity,
                                      @NonNull final CustomTabsIntent.Builder tabIntentBuilder,
                                      final int requestCode) {

    final Context context = activity.getApplicationContext();
    final Uri surveyUriFromCache = OASurveyCache.getInstance().getSurveyUri(context);

    if (surveyUriFromCache == null || !isSurveyAvailable(context)) {
      Log.d("NPS_Survey_Debug_Log", "Survey is not available!");
      return false;
    }

    final String paymentId = UUID.randomUUID().toString();
    final Uri surveyUri = buildSurveyUri(surveyUriFromCache, paymentId);

    // Check whether any activity can view the survey URL
    PackageManager packageManager = context.getPackageManager();
    Intent chromeIntent = new Intent(Intent.ACTION_VIEW, surveyUri);
    ResolveInfo resolveInfo = packageManager.resolveActivity(chromeIntent, 0);

    Map<String, Object> props = new HashMap<>();
    props.put("nps_survey_url", surveyUri);
    EventLogger.getInstance().logNpsEvent("nps_survey_available", props);


    if (resolveInfo != null) {
      CustomTabsIntent tabIntent = tabIntentBuilder.build();
      tabIntent.intent.setData(surveyUri);
      activity.startActivityForResult(tabIntent.intent, requestCode);
    } else {
      Intent openSurveyIntent = new Intent(activity, OASurveyActivity.class);
      openSurveyIntent.putExtra("com.quatador.mobile.analytics.nps.OASurveyActivity.base-url", surveyUri.toString());
      openSurveyIntent.putExtra("toolbar_status", toolbarEnabled);
      activity.startActivityForResult(openSurveyIntent, requestCode);
    }

    // Stores the cached URL rather than the built one that carries asset_id, because
    // isSurveyAvailable compares the history with the cached URL.
    OASurveyCache.getInstance().addToHistory(context, surveyUriFromCache);
    // Reuses the same props map, so nps_survey_shown carries both the URL and the id.
    props.put("paid", paymentId);
    EventLogger.getInstance().logNpsEvent("nps_survey_shown", props);

    return true;
  }
}
