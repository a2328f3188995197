/*
 * One link's parameters, copied on creation and written as a flat JSON object.
 */
package com.yahoo.uda.yi13n.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** One link shown on a screen, as its parameters. */
public class LinkView {
    private final Map<String, String> parameters;

    public LinkView(Map<String, String> parameters) {
        // Copying the map detaches this object from later changes by the caller, and a null map
        // becomes an empty one.
        this.parameters = parameters == null ? new HashMap<>() : new HashMap<>(parameters);
    }

    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            // The try is per entry, so a null key, which JSON refuses, is skipped while the other
            // entries are still written.
            try {
                obj.put(e.getKey(), e.getValue());
            } catch (JSONException ignored) {
            }
        }
        return obj;
    }
}
