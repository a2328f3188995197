/*
 * Handles install-referrer broadcasts. Each one is first handed to receiver classes named in this
 * receiver's own manifest meta-data under keys that start with "forward". The first non-empty
 * referrer is then saved in private preferences, announced through a local broadcast and set as a
 * global analytics parameter. Once a referrer is stored, later broadcasts are still forwarded but
 * never overwrite it.
 */
package com.quatador.mobile.analytics.partner;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * This broadcast receiver handles install referrer broadcasts.
 * It will forward the install referrer broadcasts to those receivers
 * listed in the meta-data as <meta-data android:name="forward-n" android:value="receiver-class-name"
 * n is any value (as an integer), for example, meta-data android:name="forward-0" android:value="xxx"...
 */
@Deprecated
public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = InstallReferrerBroadcastReceiver.class.getSimpleName();
    public static final String REFERRER_EXTRA = "referrer";
    /** install info for this app */
    private ActivityInfo receiverInfo;

    /**
     * Reads this receiver's own meta-data and creates each named class through its no-argument
     * constructor, passing it the same intent. A class that fails is logged and skipped, and the
     * rest still run. Nothing here sorts the keys by their number.
     */
    private void forwardToReceivers(Context context, Intent intent) {
        try {
            receiverInfo = context.getPackageManager().getReceiverInfo(new ComponentName(context, this.getClass().getName()), PackageManager.GET_META_DATA);
            Bundle bundleInfo = receiverInfo.metaData;
            if (bundleInfo != null){
                for (String key : bundleInfo.keySet()){
                    // Any key with this prefix counts, "forward-0" as well as "forwarder".
                    if (key.startsWith("forward")) {
                        String classForReceiver = bundleInfo.getString(key);
                        Class receiverClass;
                        try {
                            receiverClass = Class.forName(classForReceiver);
                            BroadcastReceiver receiverObj = (BroadcastReceiver)receiverClass.newInstance();
                            receiverObj.onReceive(context, intent);
                        } catch (Exception e) {
                            Log.w(TAG, "Exception in forwarding to receiver");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception in forwarding broadcast", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns quietly when the intent has no extras or no referrer extra, or when no usable
        // context is available.
        if (intent == null) {
            return;
        }
        if (intent.getExtras() == null) {
            return;
        }
        if (!intent.getExtras().containsKey(REFERRER_EXTRA)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (context.getApplicationContext() == null) {
            return;
        }
        // do forwarding first
        forwardToReceivers(context, intent);

        // This file, under the "INSTALL_REFERRER" key, is what marks a referrer as already
        // handled.
        SharedPreferences preferences = context.getApplicationContext().
                getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }

        String activeReferrer = preferences.getString("INSTALL_REFERRER", null);
        // If we have a referrer when we've just received one, our callback has already been completed
        if (TextUtils.isEmpty(activeReferrer)) {
            // get the referrer from the intent
            String referrer = intent.getExtras().getString(REFERRER_EXTRA);
            // An empty referrer is ignored, so a later broadcast that carries a value can still be
            // stored. The value is saved before the broadcast is sent.
            if (!TextUtils.isEmpty(referrer)) {
                preferences.edit().putString("INSTALL_REFERRER", referrer).apply();
                // intent for broadcasting the install referrer
                Intent referrerIntent = new Intent();
                referrerIntent.setAction("com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED");
                LocalBroadcastManager.getInstance(context).sendBroadcast(referrerIntent);
                OathAnalytics.setGlobalParameter("referrer", referrer);
            }
        }
    }
}
