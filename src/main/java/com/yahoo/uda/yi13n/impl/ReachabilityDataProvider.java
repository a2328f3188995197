/*
 * Its refresh asks the connectivity service for the active network, records whether it is
 * connected and its lowercased type name, then notifies observers. isReachable reads the last
 * recorded result.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.ReachabilityData;

import java.util.Locale;
import java.util.Properties;

/** Whether the network can be reached, and over what. */
public class ReachabilityDataProvider extends ProviderBase {
    public ReachabilityDataProvider(String name, QueueBase queue, Properties properties, Context context) {
        super(name, queue, properties, context);
    }

    @Override
    protected void updateData() {
        boolean reachable = false;
        // These defaults mean no connection and stay when the service, the active network or the
        // permission is missing.
        String type = "none";
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                reachable = true;
                // Lowercased with the root locale so the name does not depend on the device
                // language, e.g. "WIFI" becomes "wifi"; a null name is recorded as "unknown".
                type = info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase(Locale.ROOT);
            }
        } catch (SecurityException e) {
            // Without permission to read the network state the data is still published, as
            // unreachable.
            Logger.e("Reachability", "No permission to read the network state");
        }
        mData = new ReachabilityData(reachable, type);
        notifyObservers();
    }

    boolean isReachable() {
        // False before the first refresh, while no data exists yet.
        return mData != null && ((ReachabilityData) mData).mIsReachable;
    }
}
