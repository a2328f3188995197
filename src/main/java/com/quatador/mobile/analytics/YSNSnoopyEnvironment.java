/*
 * Builds the environment batch parameters for snoopy and writes each one into every event store in
 * the list. The constructor saves the environment, the store list and the flurry id. It then
 * schedules partner setup: a post to the main looper, or a new background thread. Finally it adds
 * the default params on the calling thread. Partner setup runs under a class-wide lock, fills the
 * static PartnerManager and then adds the partner params. Partner params can therefore land before
 * or after the defaults, because nothing orders the two.
 */
package com.quatador.mobile.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quatador.mobile.analytics.partner.PartnerManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;

/**
 * Stores all necessary analytics environment variables which are needed by snoopy internally.
 */
class YSNSnoopyEnvironment {
    YSNSnoopy.YSNEnvironment environment;

    // Added as the "flurry" batch param; can be null.
    String flurryId;

    /**
     * Static, so it is shared by all instances and written inside the class-level lock; while
     * null, addPartnerParams adds nothing.
     */
    private static PartnerManager pm;

    List<YSNEventStore> eventStores;

    /**
     * Initialize SDK partner manager
     * @param appContext application context
     * @param logLevel logLevel
     */
    private void initPartnerManager(Context appContext, YSNSnoopy.YSNLogLevel logLevel) {
        try {
            // Any exception is logged and swallowed, so pm keeps whatever value it already had,
            // which is null on a first failure.
            pm = PartnerManager.getInstance(appContext, Config.LogLevel.YSNLogLevelToLogLevel(logLevel));
        } catch (Exception ex) {
            Log.e("$NPYEnvironment", "Error while initializing the Partner Manager. Default to no partner.");
        }
    }

    private void addParam(String key, String value) {
        // Fans the pair out to each store in order; an empty list makes this a no-op, and the list
        // must not be null.
        for (YSNEventStore store : eventStores) {
            store.putString(key, value);
        }
    }

    /**
     * Method to add default environmental variables
     */
    private void addDefaultParams() {
        addParam("at", environment.toString());
        addParam("snsdkver", "6.12.4");

        if (flurryId != null) {
            addParam("flurry", flurryId);
        }
    }

    void addPartnerParams() {
        if (pm != null) {
            // Partner id and campaign are added only for partner-installed or preinstalled apps,
            // while the referrer below is added in every case.
            if (pm.isCurrentApplicationInstalledByPartner() || pm.isCurrentApplicationPreInstalled()) {
                String partnerId = pm.getPartnerId();
                if (partnerId != null) {
                    addParam("prtr", partnerId);
                }
                String campaignId = pm.getCampaignId();
                if (campaignId != null) {
                    addParam("prtr_cpn", campaignId);
                }
            }

            String referrer = pm.getInstallReferrer();
            if (referrer != null) {
                addParam("referrer", referrer);
            }
        }
    }


    YSNSnoopyEnvironment(Context appContext, List<YSNEventStore> eventStores, YSNSnoopy.YSNEnvironment env, YSNSnoopy.YSNLogLevel level, String flurryApiKey) {
        this(appContext, eventStores, env, level, flurryApiKey, false);
    }

    YSNSnoopyEnvironment(final Context context, final List<YSNEventStore> eventStores, YSNSnoopy.YSNEnvironment env, final YSNSnoopy.YSNLogLevel level, String flurryApiKey, boolean isCallerMainThread) {

        this.environment = env;

        this.eventStores = eventStores;

        this.flurryId = flurryApiKey;
        Runnable initPartnerRunnable = new Runnable() {
            @Override
            public void run() {
                // Locking on the class object serializes partner setup across instances, since
                // every instance writes the same static pm.
                synchronized (YSNSnoopyEnvironment.class) {
                    initPartnerManager(context, level);
                    addPartnerParams();
                }
            }
        };
        // Posting to the main looper defers the work until after this constructor returns;
        // otherwise a named thread runs it concurrently.
        if (isCallerMainThread) {
            new Handler(Looper.getMainLooper()).post(initPartnerRunnable);
        } else {
            new Thread(initPartnerRunnable, "YInitPartnerSDK").start();
        }

        addDefaultParams();

    }

}
