/*
 * Builds the JSON of one event once, in its constructor. It writes the event's own fields, then
 * copies in the fields of each context snapshot it was given. Optional parts are written only when
 * not null. The snapshots are merged flat into the top level, so a later snapshot's key replaces
 * an earlier one of the same name. toJSONObject hands out that same object.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.ClickInfo;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.Telemetry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Properties;

/** One event as it goes into a batch: what happened, with the app, device, network, location and cookie data of its time. */
public class Event {
    /**
     * The type's name is written as the "type" field.
     */
    public enum EventType { EVENT, PAGEVIEW, CLICK, TELEMETRY }

    public final EventType type;
    /**
     * Also written as "seq", so an event can be ordered without parsing its JSON.
     */
    public final long sequence;
    private final JSONObject json;

    public Event(EventType type, long timestamp, String pageviewName, String eventName, PageParams params,
                 LinkViews linkViews, ClickInfo clickInfo, JSONObject batchParams, int sec, int ms,
                 LocationData locationData, ReachabilityData reachabilityData, DeviceData deviceData,
                 CookieData cookieData, AppData appData, Telemetry telemetry, Properties properties, long sequence) {
        this.type = type;
        this.sequence = sequence;
        // Built eagerly, so later changes to the snapshots passed in do not alter this event.
        json = new JSONObject();
        try {
            json.put("type", type.toString());
            json.put("seq", sequence);
            json.put("ts", timestamp);
            json.put("sec", sec);
            json.put("ms", ms);
            // The properties must not be null; a missing "appspid" simply leaves "spaceid" out.
            json.put("spaceid", properties.getProperty("appspid"));
            if (pageviewName != null) json.put("pg", pageviewName);
            if (eventName != null) json.put("event", eventName);
            if (params != null) json.put("params", params.toJSONObject());
            if (linkViews != null) json.put("links", linkViews.toJSONArray());
            if (clickInfo != null) json.put("click", clickInfo.toJSONObject());
            if (telemetry != null) json.put("telemetry", telemetry.toJSONObject());
            // Copying through its text detaches the event from the caller's object, so later edits
            // to batchParams are not seen.
            if (batchParams != null) json.put("batch", new JSONObject(batchParams.toString()));
            // Merge order decides collisions: location goes last, so a location extra named "conn"
            // replaces the reachability value. One named "ts" would even replace the timestamp.
            merge(appData);
            merge(deviceData);
            merge(reachabilityData);
            merge(locationData);
            if (cookieData != null && cookieData.bCookie != null) json.put("bcookie", cookieData.bCookie.getValue());
        } catch (JSONException e) {
            // the values are plain strings and numbers
        }
    }

    /**
     * Copies each top-level key of the snapshot into the event; a null snapshot adds nothing.
     */
    private void merge(DataCapsuleBase data) throws JSONException {
        if (data == null) return;
        JSONObject fields = data.toJSONObject();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            json.put(key, fields.get(key));
        }
    }

    public JSONObject toJSONObject() {
        return json;
    }
}
