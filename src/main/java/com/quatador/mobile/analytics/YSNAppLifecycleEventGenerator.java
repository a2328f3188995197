/*
 * Turns activity lifecycle callbacks into app-level analytics events and hands each to the event
 * stores. The inner callbacks class counts resumed activities: each resume clears the launching
 * flag, raises the count and sends app_act, preceded by app_first_act while that preference is
 * still unset, and each pause lowers the count and sends app_inact; the count and flag give the
 * container state attached to each event. sendAppStartEvent resolves the first-visit timestamp,
 * emitting app_install when none exists, and writes it to every store. Start, act and inact events
 * also go to observers, where the factory registered in the constructor records them as the
 * previous lifecycle event.
 */
package com.quatador.mobile.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * This class collects data related to app states: Start, Launching, Act, Inact.
 */
class YSNAppLifecycleEventGenerator extends Observable {

  /**
   * Constant names are sent as event names and read back with valueOf by the event factory, so
   * renaming one breaks that lookup.
   */
  enum LIFECYCLE_EVENT {
    app_start,
    app_stop,
    app_act,
    app_inact
  }

  /**
   * toString gives the lowercase label sent as the container state.
   */
  enum ContainerState {
    FOREGROUND("foreground"),
    BACKGROUND("background"),
    LAUNCHING("launching"),
    UNKNOWN("unknown");

    private String mContainerState;

    ContainerState(String containerState) {
      this.mContainerState = containerState;
    }

    @Override
    public String toString() {
      return mContainerState;
    }
  }

  private List<YSNEventStore> eventStores;
  private Context context;
  private String processName = SnoopyUtils.getProcessName();
  /**
   * Recomputed by sendAppStartEvent; act and inact events report whatever value it last set.
   */
  private boolean appProcess = true;
  private YSNContainer container;
  private YSNSnoopy.YSNLogLevel logLevel = YSNSnoopy.YSNLogLevel.YSNLogLevelNone;

  private String containerTypeName;

  /**
   * Number of activities currently resumed; above zero means foreground.
   */
  private int resumedActivityCount = 0;
  /**
   * True until the first activity resume and never set back, so events before then report the
   * launching state.
   */
  private boolean launching = true;

  YSNAppLifecycleEventGenerator(final List<YSNEventStore> eventStores, final Context context, final YSNSnoopy.YSNLogLevel logLevel) {
    this.context = context;
    this.eventStores = eventStores;
    this.logLevel = logLevel;
    this.container = new YSNContainer(context);
    addObserver(YSNEventFactory.getInstance());
  }

  /**
   * Returns SharedPreferences for VISIT PREF
   */
  private SharedPreferences getFirstVisitPrefs() {
    // Multi-process mode on API 11 and later lets the app's other processes read the same
    // first-visit value.
    int mode = SnoopyUtils.isApi11OrLater() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
    if (context != null) {
      return context.getSharedPreferences("firstVisit", mode);
    }
    return null;
  }

  static String getUiModeName(final Context context) {

    if (context != null) {
      // Masking keeps only the night bits of uiMode, dropping the UI type bits.
      final int uiMode =
          context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
      if (uiMode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
        return "unknown";
      } else if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
        return "light";
      } else if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
        return "dark";
      }
    }
    // A null context or an unmatched night value yields error.
    return "error";
  }

  private boolean isPowerSaveMode() {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // Power-save mode is queried only on Lollipop and later; older devices report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return powerManager.isPowerSaveMode();
    }
    return false;
  }

  private void saveFirstVisitTimestamp(final long timestamp) {
    // Zero or negative timestamps are never written.
    if (timestamp > 0L) {
      SharedPreferences pref = getFirstVisitPrefs();
      if (pref != null) {
        pref.edit().putLong("fvisitts", timestamp).apply();
      } else {
        logInvalidPrefs();
      }
    }
  }

  YSNActivityLifecycleCallbacks createActivityCallbacks() {
    return new YSNActivityLifecycleCallbacks();
  }

  /**
   * Returns the stored first-act timestamp; when none is stored it falls back to the first-visit
   * timestamp, which may be -1, and saves that fallback too.
   */
  long getAppFirstActTimestamp() {
    SharedPreferences pref = context.getSharedPreferences("appFirstAct", Context.MODE_MULTI_PROCESS);
    long ts = -1L;
    if (pref != null) {
      ts = pref.getLong("app_first_act_timestamp", -1L);
      if (ts == -1L) {
        ts = getFirstVisitTimestamp2();
        saveAppFirstActTimestamp(ts);
      }
    } else {
      logInvalidPrefs();
    }
    return ts;
  }

  // TODO Only saves the launching state if it is the first used to start
  // app. Does not support finding if activity launched other activity.
  String getContainerState() {

    // Launching takes priority over the resume count, so the state stays launching until the first
    // resume.
    if (launching) {
      return ContainerState.LAUNCHING.toString();
    }

    if (isForeground()) {
      return ContainerState.FOREGROUND.toString();
    } else {
      return ContainerState.BACKGROUND.toString();
    }
  }

  String getContainerType() {
    // Computed on first use and cached; it stays null when there is no container.
    if (containerTypeName == null) {
      if (container != null) {
        containerTypeName = container.getContainerType().toString();
      }
    }
    return containerTypeName;
  }

  /**
   * Returns first visit timestamp
   */
  long getFirstVisitTimestamp2() {
    long t = -1L;
    SharedPreferences pref = getFirstVisitPrefs();
    if (pref != null) {
      t = pref.getLong("fvisitts", t);
    } else {
      logInvalidPrefs();
    }
    return t;
  }

  int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  void sendAppInactEvent() {
    // Inact events carry only the process attributes, as set by the last start event.
    Map<String, Object> attrs = new HashMap<>();
    attrs.put("appproc", appProcess);
    attrs.put("procname", processName);
    YSNEvent event = YSNEventFactory.getInstance().createEvent(
        YSNSnoopy.YSNEventType.LIFECYCLE,
        LIFECYCLE_EVENT.app_inact.toString(),
        0L,
        attrs,
        null,                                                   // for metricvalue.
        false,
        getContainerType(),
        getContainerState(),
        "oathanalytics_android",
        YSNSnoopy.getInstance().nextEventId(),
        YSNSnoopy.YSNEventTrigger.LIFECYCLE,
        null /* tags */,
        null /* metadata */);

    dispatchToStores(event);
    // Notifying after dispatch means this event is stored with the previous lifecycle fields of
    // the event before it, and only then becomes the previous one.
    notifyEventObservers(event);
  }

  void sendAppActEvent(SessionTriggerInternal trigger) {
    // Runs before the attributes are built so that on the first act the timestamp it saves is the
    // one read into app_first_act_timestamp below.
    sendFirstActEvent();
    Map<String, Object> attrs = new HashMap<>();
    attrs.put("appproc", appProcess);
    attrs.put("procname", processName);
    attrs.put("s_trig_type", trigger.getTriggerType());
    attrs.put("s_trig_name", trigger.getTriggerName());
    attrs.put("app_first_act_timestamp", getAppFirstActTimestamp());
    // low_power_mode is added only when true and is absent otherwise.
    if (isPowerSaveMode()) {
      attrs.put("low_power_mode", true);
    }

    YSNEvent event = YSNEventFactory.getInstance().createEvent(
        YSNSnoopy.YSNEventType.LIFECYCLE,
        LIFECYCLE_EVENT.app_act.toString(),
        0L,
        attrs,
        null,                                                   // for metricvalue.
        false,
        getContainerType(),
        getContainerState(),
        "oathanalytics_android",
        YSNSnoopy.getInstance().nextEventId(),
        YSNSnoopy.YSNEventTrigger.LIFECYCLE,
        null /* tags */,
        null /* metadata */
    );

    dispatchToStores(event);
    notifyEventObservers(event);

    // Enable Comscore to initialize
    if (Analytics.isReady()) {
      // Reached only when analytics is ready; Comscore starts only if enabled and not already
      // started.
      if (Analytics.comscoreEnabled && !Analytics.comscoreStarted) {
        Analytics.startComscore();
      }
    } else {
      // Fire not initialized event
      String errorMessage = "Analytics.enableComscore() skipped in YSNAppLifecycleEventGenerator due to potential race condition";
      // When analytics is not ready the Comscore start is skipped and the reason is logged as an
      // event.
      Map<String, Object> params = new HashMap<>();
      params.put("error_message", errorMessage);
      YSNSnoopy.getInstance().logEvent(
          "oa_not_initialized",
          0L,
          YSNSnoopy.YSNEventType.STANDARD,
          false,
          params,
          null, // metricvalue
          3,
          "oathanalytics_android",
          YSNContainer.ContainerType.UNKNOWN);
    }
  }

  void sendAppStartEvent() {
    // A timed snpy_event_seq_reset event is logged before the start event is built.
    YSNSnoopy.getInstance().logTimedStart(
        "snpy_event_seq_reset",
        0L,
        false,
        null,
        2,
        true,
        "oathanalytics_android",
        YSNSnoopy.YSNEventTrigger.UNCATEGORIZED,
        YSNContainer.ContainerType.UNKNOWN,
        null);
    Map<String, Object> attrs = new HashMap<>();
    // When the process name is unknown, neither procname nor appproc is added and appProcess keeps
    // its prior value.
    if (processName != null) {
      attrs.put("procname", processName);
      // The process named after the package counts as the app process; any other name marks a
      // secondary process.
      if (processName.equals(context.getPackageName())) {
        appProcess = true;
        attrs.put("appproc", true);
      } else {
        appProcess = false;
        attrs.put("appproc", false);
      }
    }

    // Lookup order: this generator's preferences, then YSNYI13NUtil, then the current time in
    // seconds; only the last case emits app_install.
    long firstVisitTs = getFirstVisitTimestamp2();
    if (firstVisitTs <= 0) {
      firstVisitTs = YSNYI13NUtil.getInstance().getFirstVisitTimestamp();
      if (firstVisitTs <= 0) {
        // first visit.
        firstVisitTs = System.currentTimeMillis() / 1000L;

        if (logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
          YSNLogger.appendMessage("First Visit, Welcome! fvts = " + firstVisitTs);
        }
        // send install event as first event.
        YSNEvent installEvent = YSNEventFactory.getInstance().createEvent(
            YSNSnoopy.YSNEventType.STANDARD,
            "app_install",
            0L,
            attrs,
            null,  // for metricvalue.
            false,
            getContainerType(),
            getContainerState(),
            "oathanalytics_android",
            YSNSnoopy.getInstance().nextEventId(),
            YSNSnoopy.YSNEventTrigger.LIFECYCLE,
            null /* tags */,
            null /* metadata */
        );

        // The install event is only stored, not passed to observers.
        dispatchToStores(installEvent);
      }
      // Saved whenever the preferences lacked it, so a value found in YSNYI13NUtil is copied into
      // the preferences too.
      saveFirstVisitTimestamp(firstVisitTs);
    }

    // for first visit, this is set again.
    for (final YSNEventStore eventStore : eventStores) {
      // Every store gets the value, Flurry forwarding stores included, unlike dispatchToStores.
      eventStore.putString("fvisitts", String.valueOf(firstVisitTs));
    }

    YSNEvent startEvent = YSNEventFactory.getInstance().createEvent(
        YSNSnoopy.YSNEventType.LIFECYCLE,
        LIFECYCLE_EVENT.app_start.toString(),
        0L,
        attrs,
        null, // for metricvalue.
        false,
        getContainerType(),
        getContainerState(),
        "oathanalytics_android",
        YSNSnoopy.getInstance().nextEventId(),
        YSNSnoopy.YSNEventTrigger.LIFECYCLE,
        null /* tags */,
        null /* metadata */
    );

    dispatchToStores(startEvent);
    notifyEventObservers(startEvent);
  }

  boolean isForeground() {
    return resumedActivityCount > 0;
  }

  @VisibleForTesting
  void sendFirstActEvent() {

    SharedPreferences pref = context.getSharedPreferences("appFirstAct", Context.MODE_MULTI_PROCESS);
    if (pref == null) {
      return;
    }
    // Defaults to true, so the first call on a fresh install sends app_first_act and then clears
    // the flag.
    boolean isFirstAct = pref.getBoolean("firstact", true);
    if (isFirstAct) {


      YSNEvent event = YSNEventFactory.getInstance().createEvent(
          YSNSnoopy.YSNEventType.STANDARD,
          "app_first_act",
          0L,
          null,
          null, // for metricvalue.
          false,
          getContainerType(),
          getContainerState(),
          "oathanalytics_android",
          YSNSnoopy.getInstance().nextEventId(),
          YSNSnoopy.YSNEventTrigger.LIFECYCLE,
          null /* tags */,
          null /* metadata */
      );

      dispatchToStores(event);

      pref.edit().putBoolean("firstact", false).apply();

      // Stored in seconds, matching the first-visit timestamps.
      long currTs = System.currentTimeMillis() / 1000L;
      saveAppFirstActTimestamp(currTs);
    }
  }

  @VisibleForTesting
  void logInvalidPrefs() {
    // The message and invalid_prefs event are produced only at basic log level or higher.
    if (logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
      YSNLogger.appendMessage("Invalid SharedPreferences for FIRST_VISIT_TIMESTAMP");
      YSNSnoopy.getInstance().logEvent(
          "invalid_prefs",
          0L,
          YSNSnoopy.YSNEventType.STANDARD,
          false,
          null, // attributes field not needed
          null, // for metricvalue.
          3,
          "oathanalytics_android",
          YSNContainer.ContainerType.UNKNOWN);
    }
  }

  void notifyEventObservers(final YSNEvent event) {
    // Observable notifies only after being marked changed, so setChanged must come first.
    this.setChanged();
    this.notifyObservers(event);
  }

  void saveAppFirstActTimestamp(long timestamp) {
    SharedPreferences pref = context.getSharedPreferences("appFirstAct", Context.MODE_MULTI_PROCESS);
    if (pref != null) {
      pref.edit().putLong("app_first_act_timestamp", timestamp).apply();
    } else {
      logInvalidPrefs();
    }
  }

  @VisibleForTesting
  void dispatchToStores(final YSNEvent event) {
    for (final YSNEventStore eventStore : eventStores) {
      // Flurry forwarding stores are skipped here.
      if (eventStore instanceof YSNFlurryForwardingStore) {
        continue;
      }

      eventStore.storeEvent(event);
    }
  }

  @TargetApi(14)
  class YSNActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
      // Any resume ends the launching state for good.
      launching = false;
      ++resumedActivityCount;
      // The session trigger type and name are taken from the resumed activity.
      SessionTriggerInternal trigger = SessionTriggerInternal.fromActivity(activity);
      sendAppActEvent(trigger);
    }

    @Override
    public void onActivityPaused(Activity activity) {
      // Balances the increment in onActivityResumed so the count tracks activities still resumed.
      --resumedActivityCount;
      sendAppInactEvent();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      // On API 29 and later the UI mode is refreshed as a global parameter for each created
      // activity.
      if (getSdkVersion() >= 29) {
        String nightMode = getUiModeName(activity.getApplicationContext());
        YSNSnoopy.getInstance().setGlobalStringParam("ui_mode", nightMode);
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }
  }
}
