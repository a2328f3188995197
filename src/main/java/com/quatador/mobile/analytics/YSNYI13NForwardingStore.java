/*
 * Forwards snoopy batch params and events to the YI13N singleton held by YSNYI13NUtil. The full
 * constructor builds Properties from the app space id, environment, app name and flags, then
 * initializes that singleton; the methods that follow all call getInstance. storeEvent clones the
 * event, adds container attributes, builds PageParams and sends the event to the YI13N call for
 * its type. A per-instance map keyed by event name pairs each TIMED_START with its TIMED_END.
 * Every log message is gated on the log level being at least Basic.
 */
package com.quatador.mobile.analytics;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.uda.yi13n.ClickInfo;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

class YSNYI13NForwardingStore implements YSNEventStore {
    private static final String logTag = "YSNYI13NForwardingStore";
    private YSNSnoopy.YSNEnvironment environment;
    /**
     * Keyed by event name, so a second TIMED_START with the same name replaces the first one's
     * start time.
     */
    private Map<String, YSNEvent> timedEvents;
    private YSNSnoopy.YSNLogLevel logLevel = YSNSnoopy.YSNLogLevel.YSNLogLevelNone;

    YSNYI13NForwardingStore() {}

    private YI13N.LifeCycleEventType toLifeCycleEventType(YSNEvent event) {
        // valueOf throws IllegalArgumentException if eventName is not a LIFECYCLE_EVENT constant;
        // any constant not listed below maps to null.
        YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT lifecycleEvent =
                YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.valueOf(event.eventName);
        YI13N.LifeCycleEventType lifeCycleEventType = null;
        if (lifecycleEvent == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_act) {
            lifeCycleEventType = YI13N.LifeCycleEventType.APP_ACTIVE;
        } else if (lifecycleEvent == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_inact) {
            lifeCycleEventType = YI13N.LifeCycleEventType.APP_INACTIVE;
        } else if (lifecycleEvent == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_start) {
            lifeCycleEventType = YI13N.LifeCycleEventType.APP_START;
        } else if (lifecycleEvent == YSNAppLifecycleEventGenerator.LIFECYCLE_EVENT.app_stop) {
            lifeCycleEventType = YI13N.LifeCycleEventType.APP_STOP;
        }
        return lifeCycleEventType;
    }

    private PageParams createPageParams(YSNEvent event) {
        PageParams params = SnoopyUtils.createPageParams(event.attributes);
        // Falls back to an empty PageParams, so the pairs below are always added.
        if (params == null) {
            params = new PageParams();
        }
        if (event.type == YSNSnoopy.YSNEventType.SCREENVIEW) {
            params.addPair("scrnname", event.eventName);
        }
        params.addPair("usergenf", event.userGenerated);
        params.addPair("etrg", event.trigger);

        return params;
    }

    private void addContainerParams(YSNEvent event)  {
        // Writes into the event's own attributes map; storeEvent calls this on its clone.
        if (event != null && event.attributes != null) {
            event.attributes.put("container_type", event.containerType);
            event.attributes.put("container_state", event.containerState);
            event.attributes.put("snpy_event_seq_id", event.sessionId);
            if (event.sdkName != null) {
                event.attributes.put("sdk_name", event.sdkName);
            }
        }

    }

    @Override
    public void putString(String key, String value) {
        // getInstance throws IllegalStateException if YI13N was never initialized, for example
        // after initialization failed in the constructor.
        YSNYI13NUtil.getInstance().setBatchParam(key, value);
        if (logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.appendMessage("Batch - " + key + ":" + value);
        }
    }

    @Override
    public void putInt(String key, Integer value) {
        YSNYI13NUtil.getInstance().setBatchParam(key, value);
        if (logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.appendMessage("Batch - " + key + ":" + value);
        }
    }

    @Override
    public void remove(String key) {
        YSNYI13NUtil.getInstance().removeBatchParam(key);
        if (logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.appendMessage("Remove batch - " + key);
        }
    }

    @Override
    public void storeEvent(YSNEvent event) {
        // Replaces null attributes on the caller's event before cloning, so the clone has a map
        // for the container and evtimed values.
        if (event.attributes == null) {
            event.attributes = new HashMap<>();
        }

        YSNEvent mEvent;

        // Clone the event to avoid inadvertent modifications
        if (event instanceof YSNTimedEvent) {
            mEvent = new YSNTimedEvent(event);
        } else {
            mEvent = new YSNEvent(event);
        }

        String eventName = mEvent.eventName;

        addContainerParams(mEvent);
        PageParams pageParams = createPageParams(mEvent);
        LinkViews listParam = mEvent.listParams != null ? new LinkViews(mEvent.listParams) : null;

        switch (mEvent.type) {
            case STANDARD:
            case NOTIFICATION:
                // A positive eventValue selects the valued overload; for example, value 5 with
                // list params uses the four-argument call, while 0 or a negative value logs only
                // the name and params.
                if (mEvent.eventValue > 0) {
                    if (listParam != null) {

                        YSNYI13NUtil.getInstance().logEvent(mEvent.eventValue, eventName, pageParams, listParam);
                    } else {

                        YSNYI13NUtil.getInstance().logEvent(mEvent.eventValue, eventName, pageParams);
                    }
                } else {

                    YSNYI13NUtil.getInstance().logEvent(eventName, pageParams);
                }
                break;

            case LIFECYCLE:
                // toLifeCycleEventType may return null for an unmapped lifecycle name, and that
                // null is passed on as is.
                YSNYI13NUtil.getInstance().logLifeCycleEvent(toLifeCycleEventType(mEvent), pageParams);
                break;

            case SCREENVIEW:
                if (mEvent.eventValue > 0) {
                    if (listParam != null) {
                        YSNYI13NUtil.getInstance().logScreenview(eventName, mEvent.eventValue, pageParams, listParam);
                    } else {
                        YSNYI13NUtil.getInstance().logScreenview(eventName, mEvent.eventValue, pageParams);
                    }
                } else {
                    YSNYI13NUtil.getInstance().logScreenview(eventName, pageParams);
                }
                break;

            case TIMED_START:
                // A TIMED_START that is not a YSNTimedEvent is neither timed nor logged.
                if (mEvent instanceof YSNTimedEvent) {
                    YSNTimedEvent timedEvent = (YSNTimedEvent) mEvent;
                    // The clone is started and stored, so the caller's original event holds no
                    // start time.
                    timedEvent.start();
                    timedEvents.put(eventName, timedEvent);
                    pageParams = createPageParams(timedEvent);

                    YSNYI13NUtil.getInstance().logEvent(eventName, pageParams);
                }
                break;

            case TIMED_END:
                if (mEvent instanceof YSNTimedEvent) {
                    // Looks up the stored start event by name; with no matching start, nothing is
                    // logged.
                    YSNTimedEvent timedEvent = (YSNTimedEvent) timedEvents.get(eventName);
                    if (timedEvent != null) {
                        long duration = timedEvent.getElapsedTime();
                        // Duration in milliseconds; for example, a start at 10000 and an end at
                        // 12500 gives evtimed 2500.
                        mEvent.attributes.put("evtimed", duration);

                        // Rebuilt because evtimed was added after pageParams was first built from
                        // the attributes.
                        pageParams = createPageParams(mEvent);
                        YSNYI13NUtil.getInstance().logEvent(eventName, pageParams);
                        // Removing the entry means a second end without a new start logs nothing.
                        timedEvents.remove(eventName);
                    }
                }
                break;

            case CLICK:
                // Click details come from metadata, not from attributes.
                ClickInfo clickParams = SnoopyUtils.createClickInfo(mEvent.metadata);
                YSNYI13NUtil.getInstance().logClick(mEvent.eventValue, pageParams, clickParams);
                break;

            default:
                break;
        }
        if (logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            YSNLogger.appendEvent(mEvent);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @VisibleForTesting
    String getAppName(Context context) {
        /* Get context's application info */
        ApplicationInfo appInfo = context.getApplicationInfo();
        // Returns the label resource string first, then the package manager's loaded label;
        // returns null only when there is no application info.
        if (appInfo != null) {
          /* If label is specified, use it */
            if (appInfo.labelRes != 0) {
                try {
                    return context.getString(appInfo.labelRes);
                } catch (Resources.NotFoundException e) {
                 /* Ignore and fallback */
                    Log.w(logTag, "Resource id not found!");
                }
            }
        /* Use the loadLabel mechanism */
            CharSequence label = appInfo.loadLabel(context.getPackageManager());
            return label.toString();
        }

        return null;
    }

    Properties buildProperties(long appSpaceId, String appName, boolean location, YSNSnoopy.YSNLogLevel logLevel,
                               boolean isOfflineTest) {
        Properties properties = new Properties();
        properties.setProperty("appspid", Long.toString(appSpaceId));
        // Only DEVELOPMENT maps to STAGING; every other environment uses PROD.
        if (environment == YSNSnoopy.YSNEnvironment.DEVELOPMENT) {
            properties.setProperty("devmode", YI13N.DevMode.STAGING.toString());
        } else {
            properties.setProperty("devmode", YI13N.DevMode.PROD.toString());
        }

        if (isOfflineTest) {
            // Sets flushfreq to "3600" for offline tests only.
            properties.setProperty("flushfreq", String.valueOf(60 * 60));

        }
        properties.setProperty("enable_location_logging", String.valueOf(location));
        properties.setProperty("appname", appName);

        // Console logging is turned on only at Verbose or above.
        if (logLevel.getVal() < YSNSnoopy.YSNLogLevel.YSNLogLevelVerbose.getVal()) {
            properties.setProperty("enable_console_logging", "false");
        } else {
            properties.setProperty("enable_console_logging", "true");
        }

        return properties;
    }

    YSNYI13NForwardingStore(Application app, Context appContext, long appSpaceId,
                            YSNSnoopy.YSNEnvironment env, boolean locationLoggingEnabled, YSNSnoopy.YSNLogLevel level,
                            boolean isOfflineTest) {
        this.environment = env;
        this.logLevel = level;
        this.timedEvents = new HashMap<>();

        String appName = getAppName(appContext);
        Properties properties = buildProperties(appSpaceId, appName, locationLoggingEnabled, level, isOfflineTest);
        // An initialization failure is reported through SnoopyUtils and not rethrown, so the store
        // is still created.
        try {
            YSNYI13NUtil.initialize(app, properties);
        } catch (Exception e) {
            SnoopyUtils.logException(new IllegalStateException(e.getMessage()), env);
        }

        if (logLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            Log.d(logTag, "Forwarding store initialized");
        }
    }
}
