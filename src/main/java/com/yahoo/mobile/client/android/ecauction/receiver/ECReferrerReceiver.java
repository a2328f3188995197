/*
 * Broadcast receiver that passes each intent it gets on to other receivers named in its own
 * manifest meta-data. On each broadcast it reads its own receiver entry with meta-data, takes
 * every key that starts with "forward", loads the class named by that key's string value, creates
 * it with its no-argument constructor and calls its onReceive with the same context and intent.
 */
package com.yahoo.mobile.client.android.ecauction.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class ECReferrerReceiver extends BroadcastReceiver {
    private static final String META_DATA_FORWARD_PREFIX = "forward";

    @Override
    public void onReceive(Context context, Intent intent) {
        forwardBroadcast(context, intent);
    }

    /**
     * Launch all referrer receivers those indicated in meta data of this class.
     */
    private void forwardBroadcast(Context context, Intent intent) {
        try {
            ComponentName componentName = new ComponentName(context, this.getClass().getName());
            ActivityInfo aInfo = context.getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA);

            Bundle aBundle = aInfo.metaData;
            // If the lookup or the bundle fails, the outer catch prints the error and nothing is
            // forwarded.
            for (String key : aBundle.keySet()) {
                if (!TextUtils.isEmpty(key) && key.startsWith(META_DATA_FORWARD_PREFIX)) {
                    String className = aBundle.getString(key);
                    // Each target has its own try, so a missing class, a failing constructor or a
                    // failing cast skips only that target and the loop goes on to the rest.
                    try {
                        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(className).newInstance();
                        receiver.onReceive(context, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
