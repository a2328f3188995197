package com.yahoo.uda.yi13n;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values that go with an event, kept in the order they were added. */
abstract class PairList {
    private final Map<String, Object> pairs = new LinkedHashMap<>();

    PairList() {
    }

    PairList(Map<String, ?> values) {
        if (values != null) pairs.putAll(values);
    }

    /** Adds or replaces a value; a null key or value is dropped. */
    public void addPair(String key, Object value) {
        if (key != null && value != null) pairs.put(key, value);
    }

    public Map<String, Object> getParams() {
        return pairs;
    }

    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, Object> e : pairs.entrySet()) {
            try {
                obj.put(e.getKey(), e.getValue());
            } catch (JSONException ignored) {
                // a value JSON can't hold is left out
            }
        }
        return obj;
    }
}
