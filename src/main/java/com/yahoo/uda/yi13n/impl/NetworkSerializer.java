/*
 * Packs a list of events into one JSON batch that holds the space id, the dev mode, the current
 * bcookie and the events array, then hands its text to the vnode provider. The bcookie is the last
 * one given to onCookieChanged, so batches built before the first notification carry none.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.internal.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Properties;

/** Turns a batch of events into the JSON that is sent, and stores it with the vnode provider. */
public class NetworkSerializer extends Actor implements BCookieProvider.OnCookieChangeObserver {
    private final Properties mProperties;
    private final VNodeDataProvider mVNodeDataProvider;
    private CookieData mCookieData;

    public NetworkSerializer(QueueBase queue, Properties properties, String name, Context context,
                             VNodeDataProvider vNodeDataProvider, BCookieProvider cookieProvider) {
        super("NetworkSerializer" + name, queue);
        mProperties = properties;
        mVNodeDataProvider = vNodeDataProvider;
    }

    void serialize(List<Event> events) {
        // An empty list stores nothing, so no batch without events is written.
        if (events.isEmpty()) return;
        JSONObject batch = new JSONObject();
        JSONArray array = new JSONArray();
        // The array keeps the order of the list.
        for (Event e : events) array.put(e.toJSONObject());
        try {
            batch.put("spaceid", mProperties.getProperty("appspid"));
            // "PROD" is used when the property is unset.
            batch.put("devmode", mProperties.getProperty("devmode", "PROD"));
            // Read once into a local, so the null checks and the value sent come from the same
            // cookie data.
            CookieData cookieData = mCookieData;
            if (cookieData != null && cookieData.bCookie != null) batch.put("bcookie", cookieData.bCookie.getValue());
            batch.put("events", array);
        } catch (JSONException ignored) {
        }
        // Runs even if a put failed, so such a batch is stored with only the fields written before
        // the failure.
        mVNodeDataProvider.addBatch(batch.toString());
    }

    @Override
    public void onCookieChanged(BCookieProvider provider, CookieData cookieData) {
        mCookieData = cookieData;
    }
}
