/*
 * Forwards analytics events and global parameters to the Flurry SDK. The constructor configures
 * and builds the Flurry agent once, then creates a YSNFlurryAgentProxy carrying a release version
 * and a messaging flag; every other method goes through that proxy. If the API key is null, the
 * constructor stops early and leaves the proxy null, so each store method returns without doing
 * anything. storeEvent maps each event type to one proxy call, trimming the parameters to a fixed
 * count and adding fields that depend on the type.
 */
package com.quatador.mobile.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.flurry.android.Consent;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.FlurryModule;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.uda.yi13n.YI13N;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class YSNFlurryForwardingStore implements YSNEventStore {
    /**
     * Stays null when the constructor returns early, which is why every forwarding method checks
     * it first.
     */
    YSNFlurryAgentProxy agentProxy;

    YSNFlurryForwardingStore(Context context, String flurryKey, YSNSnoopy.YSNLogLevel flurryLogLevel,
                             YSNSnoopy.YSNEnvironment env, String flurryReleaseVersion, List<FlurryModule> flurryModuleList,
                             boolean messagingEnabled, boolean shouldIncludeBackgroundSessionsInMetrics, Consent consent) {

        // A null key aborts before the Flurry agent is built, so nothing is sent to Flurry at all.
        if (flurryKey == null) {
            SnoopyUtils.logException(new IllegalArgumentException("Cannot initialize without API key"), env);
            return;
        }

        // Initialize Flurry SDK
        final boolean withLogEnabled = Integer.compare(flurryLogLevel.getVal(),
                YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) >= 0;

        // Logging is on only when the configured level's value is at or above that of
        // YSNLogLevelBasic.
        FlurryAgent.Builder builder = new FlurryAgent.Builder()
                .withLogEnabled(withLogEnabled)
                .withIncludeBackgroundSessionsInMetrics(shouldIncludeBackgroundSessionsInMetrics)
                .withConsent(consent)
                .withCaptureUncaughtExceptions(true)
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                        // When a Flurry session starts, its id is copied into the YI13N batch
                        // parameter "_flsess", but only if that instance already exists.
                        YI13N yi13N = YSNYI13NUtil.getInstance();

                        if (yi13N != null) {
                            yi13N.setBatchParam("_flsess",
                                    FlurryAgent.getSessionId());
                        }
                    }
                });

        // A null list simply means no extra modules are registered.
        if (flurryModuleList != null) {
            for (FlurryModule flurryModule : flurryModuleList) {
                builder.withModule(flurryModule);
            }
        }

        // Building must come before the proxy is created, because the proxy's calls rely on an
        // initialized agent.
        builder.build(context, flurryKey);

        agentProxy = new YSNFlurryAgentProxy();

        // Fall back to the package version when no release version is given
        String version = flurryReleaseVersion;
        // Both null and "" fall back to the package version, which may itself be null.
        if (TextUtils.isEmpty(version)) {
            version = getAppVersion(context);
        }
        agentProxy.setVersion(version);

        agentProxy.setMessagingEnabled(messagingEnabled);
    }

    // Builds the app version string from the package info
    private String getAppVersion(Context context) {
        String appVersion = null;
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        appVersion = packageInfo.versionName;
                        // A version code of 0 yields only the version name
                        if (appVersion != null && packageInfo.versionCode != 0) {
                            // For example, versionName "1.2" with versionCode 34 gives "1.2 (34)".
                            appVersion = packageInfo.versionName + " (" + packageInfo.versionCode + ")";
                        } else if (packageInfo.versionCode == 0) {
                            appVersion = packageInfo.versionName;
                        }

                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the version null instead of failing the constructor.
            Log.e("YSNFlurryForwardingStore", "Exception while parsing appverion " + e.getMessage());
        } catch (Exception ex) {
            // Only dead object exceptions are logged and swallowed
            if (!(ex instanceof DeadObjectException)) {
                // Any exception other than DeadObjectException propagates to the constructor's
                // caller.
                throw ex;
            } else {
                Log.e("YSNFlurryForwardingStore", "DeadObjectException " + ex.getMessage());
            }
        }

        return appVersion;
    }

    @Override
    public void putString(String key, String value) {
        if (agentProxy == null) return;
        // The key is not passed on; only the value is logged under the fixed name "GlobalParam".
        agentProxy.logValue("GlobalParam", value);
    }

    @Override
    public void putInt(String key, Integer value) {
        if (agentProxy == null) return;
        // A null value produces a null parameter map instead of an entry with the text "null".
        Map<String, String> mValue = null;
        if (value != null) {
            mValue = new HashMap<>();
            mValue.put(key, String.valueOf(value));
        }
        agentProxy.logEvent("GlobalParam", mValue);
    }

    @Override
    public void remove(String key) {
        // do nothing here
    }

    @Override
    public void storeEvent(YSNEvent event) {
        if (agentProxy == null) return;
        Map<String, String> flurryParams = SnoopyUtils.toStringMap(event.attributes);

        // A missing attribute map becomes an empty one so that the cases below can add entries to
        // it.
        if (flurryParams == null) flurryParams = new HashMap<>();

        switch (event.type) {
            case STANDARD:
            case NOTIFICATION:
                // At most 10 parameters are kept, chosen by the event's tags when it has them.
                agentProxy.logEvent(event.eventName, SnoopyUtils.limitParams(flurryParams, event.tags, 10));
                break;
            case LIFECYCLE:
                // Nine are kept, leaving room for the added bcookie entry, so this event also ends
                // up with no more than ten.
                flurryParams = SnoopyUtils.limitParams(flurryParams, event.tags, 9);
                flurryParams.put("bcookie", YIDCookie.getCookieValue());
                agentProxy.logEvent(event.eventName, flurryParams);
                break;
            case SCREENVIEW:
                // As with lifecycle events, one slot is left for screen_name; the event name goes
                // into that parameter and the logged name is always "ScreenView".
                flurryParams = SnoopyUtils.limitParams(flurryParams, event.tags, 9);
                flurryParams.put("screen_name", event.eventName);
                agentProxy.logEvent("ScreenView", flurryParams);
                break;
            case TIMED_START:
                flurryParams = SnoopyUtils.limitParams(flurryParams, event.tags, 10);
                // A TIMED_START event that is not a YSNTimedEvent has no elapsed time, so it is
                // silently dropped.
                if (event instanceof YSNTimedEvent) {
                    YSNTimedEvent timedEvent = (YSNTimedEvent) event;
                    agentProxy.startTimedEvent(event.eventName, flurryParams, timedEvent.getElapsedTime());
                }
                break;
            case TIMED_END:
                flurryParams = SnoopyUtils.limitParams(flurryParams, event.tags, 10);
                agentProxy.endTimedEvent(event.eventName, flurryParams);
                break;
        }

        // The hint is logged only when more than 10 attributes were trimmed without tags to pick
        // which ones survive.
        if (event.attributes != null && event.attributes.size() > 10 && event.tags == null) {
            Log.d("YSNFlurryForwardingStore", "Flurry limits the number of parameters;10 parameters were selected alphabetically. Set paramPriority to override.");
        }
    }

    @Override
    public int getCount() {
        // Always 1, whatever has been stored.
        return 1;
    }
}
