package com.yahoo.uda.yi13n;

import org.json.JSONException;
import org.json.JSONObject;

/** A telemetry record: its type and its data (JSON text). */
public class Telemetry {
    public final YI13N.TelemetryEventType type;
    public final String data;

    public Telemetry(YI13N.TelemetryEventType type, String data) {
        this.type = type;
        this.data = data;
    }

    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type.toString());
            obj.put("data", data);
        } catch (JSONException ignored) {
            // both values are strings
        }
        return obj;
    }
}
