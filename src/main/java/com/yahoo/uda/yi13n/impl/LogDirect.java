/*
 * Builds one JSON beacon per call and hands it straight to the vnode provider as a batch of its
 * own. The log methods differ only in the kind they set ("direct", "internal" or "internal_event")
 * and whether a protocol is passed, and all of them go through store. The bcookie comes from the
 * last cookie data given to onCookieChanged, so a beacon built before the first notification has
 * none. forceRefresh only reports completion, since no beacon is held here.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.internal.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

/** Beacons that skip the memory buffer: each one is stored as a batch of its own at once. */
public class LogDirect extends Actor implements BCookieProvider.OnCookieChangeObserver {
    /**
     * Receives every beacon through addBatch.
     */
    private final VNodeDataProvider mVNodeDataProvider;
    private final Properties mProperties;
    /**
     * Written by cookie notifications; store reads it once into a local, so its null checks and
     * the value it sends come from the same object.
     */
    private CookieData mCookieData;

    public LogDirect(QueueBase queue, ReachabilityDataProvider reachabilityDataProvider, BCookieProvider cookieProvider,
                     AppDataProvider appDataProvider, DeviceDataProvider deviceDataProvider,
                     VNodeDataProvider vNodeDataProvider, Properties properties, Context context) {
        super("LogDirect", queue);
        mVNodeDataProvider = vNodeDataProvider;
        mProperties = properties;
    }

    void logDirectEvent(String beaconId, PageParams params, JSONObject batchParams, int sdkEnum, int sec, int ms) {
        // A null protocol makes store leave the protocol key out.
        logDirectEvent(beaconId, params, batchParams, sdkEnum, sec, ms, null);
    }

    void logDirectEvent(String beaconId, PageParams params, JSONObject batchParams, int sdkEnum, int sec, int ms,
                        String protocol) {
        store("direct", beaconId, params, batchParams, sdkEnum, sec, ms, protocol);
    }

    void logInternal(String name, PageParams params, JSONObject batchParams, int sdkEnum, int sec, int ms) {
        store("internal", name, params, batchParams, sdkEnum, sec, ms, null);
    }

    void logInternalEvent(String name, PageParams params, JSONObject batchParams, int sdkEnum, int sec, int ms) {
        store("internal_event", name, params, batchParams, sdkEnum, sec, ms, null);
    }

    /**
     * Stores the time as the separate sec and ms values it is given, next to the kind, name and
     * sdk number.
     */
    private void store(String kind, String name, PageParams params, JSONObject batchParams, int sdkEnum, int sec,
                       int ms, String protocol) {
        JSONObject beacon = new JSONObject();
        try {
            beacon.put("type", kind);
            beacon.put("event", name);
            beacon.put("sdk", sdkEnum);
            beacon.put("sec", sec);
            beacon.put("ms", ms);
            // A missing "appspid" gives null, and JSONObject.put with a null value removes the
            // key, so the beacon then has no spaceid.
            beacon.put("spaceid", mProperties.getProperty("appspid"));
            if (protocol != null) beacon.put("protocol", protocol);
            if (params != null) beacon.put("params", params.toJSONObject());
            // Copied through its text, so later changes to the caller's batch parameters do not
            // reach this beacon.
            if (batchParams != null) beacon.put("batch", new JSONObject(batchParams.toString()));
            CookieData cookieData = mCookieData;
            // Only the bcookie's value is sent, and only when both the cookie data and its bcookie
            // exist.
            if (cookieData != null && cookieData.bCookie != null) beacon.put("bcookie", cookieData.bCookie.getValue());
        } catch (JSONException ignored) {
        }
        // Runs even after a failed put, so the beacon is stored with the fields written before the
        // failure.
        mVNodeDataProvider.addBatch(beacon.toString());
    }

    void forceRefresh(final Callback.ForceRefreshCallback callback) {
        // Completes with status 0 once the queue reaches this task, after the tasks already queued
        // on this actor.
        runAsync(() -> {
            if (callback != null) callback.onCompleted(0);
        });
    }

    @Override
    public void onCookieChanged(BCookieProvider provider, CookieData cookieData) {
        // Takes effect from the next beacon that store builds.
        mCookieData = cookieData;
    }
}
