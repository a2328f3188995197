/*
 * Reads the device's advertising identifier and ad-tracking limit and hands them to a caller.
 * collectAdInfo asks Google Play services first. On Amazon-made devices it then reads an
 * identifier and a limit flag from secure settings. Each lookup sits in its own try, so a failure
 * leaves an empty string or a null flag instead of an exception. forceRefresh runs the collection
 * through runAsync and passes the three values to its callback.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.YAdInfo;
import com.yahoo.data.bcookieprovider.util.Utils;

public class GooglePlayWrapper extends Actor {

    protected static final String NA = "NA";

    private Context context;

    public GooglePlayWrapper(QueueBase base, Context applicationContext) {
        super("GooglePlayWrapper actor", base);
        // Keeps the application context rather than the one passed in, so a short-lived component
        // such as an activity is not retained.
        this.context = applicationContext.getApplicationContext();
    }

    private YAdInfo collectAdInfo() {
        String advId = "";
        String amazonAdvId = "";
        // Boxed so that null can report an unknown setting: it stays false when Play services are
        // unavailable, but becomes null when the lookup or the flag read fails.
        Boolean limitAdTrackingEnabled = false;
        Boolean limitAdTrackingPerAmazon = null;

        YAdInfo adInfo = new YAdInfo("", "", null);

        try {
            // Any result other than SUCCESS skips the Google lookup entirely, leaving advId empty
            // and limitAdTrackingEnabled false.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
                // Play services unavailable, keep the defaults
            } else {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    Logger.d("BCookieProvider", "Try to refresh google play advertiser id");
                    // getAdvertisingIdInfo is a blocking call, which is why collectAdInfo is
                    // reached only from the runAsync work in forceRefresh.
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (Exception e) {
                    Logger.e("BCookieProvider","GP refresh encountered exception : " + e.toString());
                }

                if (idInfo != null) {
                    try {
                        advId = idInfo.getId();
                        Logger.d("BCookieProvider", "Advertiser id retrieved : " + advId);
                    } catch (Throwable t) {
                            Logger.e("BCookieProvider","Advertiser id retrieval encountered exception : " + t.toString());
                    }
                    try {
                        limitAdTrackingEnabled = idInfo.isLimitAdTrackingEnabled();
                        Logger.d("BCookieProvider", "Limit ad tracking retrieved : " + limitAdTrackingEnabled);
                    } catch (Throwable t) {
                            Logger.e("BCookieProvider","Limit ad tracking retrieval encountered exception : " + t.toString());
                            limitAdTrackingEnabled = null;
                    }
                } else {
                    limitAdTrackingEnabled = null;
                }
            }
        } catch (Throwable t) {
            // Reached when the availability check itself throws; both values are reset to empty
            // and unknown.
            advId = "";
            limitAdTrackingEnabled = null;
        }

        if (Utils.isEmpty(advId)) {
            advId = "";
        }

        // On Amazon devices the limit flag comes only from the limit_ad_tracking setting, so the
        // Google value is dropped. Elsewhere the Google value is reused and amazonAdvId stays
        // empty.
        if ("Amazon".equalsIgnoreCase(Build.MANUFACTURER) && context.getContentResolver() != null) {
            try {
                amazonAdvId = Settings.Secure.getString(context.getContentResolver() , "advertising_id");
            } catch (Throwable t) {}

            try {
                // Settings.Secure.getInt throws when the setting is absent, and the catch then
                // leaves the flag null; a stored 0 gives false and any other number gives true.
                limitAdTrackingPerAmazon = Settings.Secure.getInt(context.getContentResolver() , "limit_ad_tracking") != 0;
            } catch (Throwable t) {}
        } else {
            limitAdTrackingPerAmazon = limitAdTrackingEnabled;
        }

        if (Utils.isEmpty(amazonAdvId)) {
            amazonAdvId = "";
        }

        adInfo.mAdvertiserId = advId;
        adInfo.mAmazonAdvertiserId = amazonAdvId;
        adInfo.mLimitAdTracking = limitAdTrackingPerAmazon;

        return adInfo;
    }

    protected void forceRefresh(final InternalCallback.GPForceRefreshCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // With a null callback nothing is collected and no lookups are made.
                if (callback != null) {
                    YAdInfo adInforesult = collectAdInfo();
                    // The result code is always 0, even when every lookup failed and the values
                    // are empty or null.
                    callback.onCompleted(0, adInforesult.mAdvertiserId, adInforesult.mAmazonAdvertiserId, adInforesult.mLimitAdTracking);
                }
            }
        });
    }

}
