/*
 * An immutable value parsed from the backend's JSON array, one entry for each element.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An identity that the device's registration is associated with (a type and its value). */
public class Association {
    @NonNull
    public final String type;
    @NonNull
    public final String value;
    @Nullable
    public final JSONObject attributes;

    Association(@NonNull String type, @NonNull String value, @Nullable JSONObject attributes) {
        this.type = type;
        this.value = value;
        this.attributes = attributes;
    }

    /**
     * optString yields "" for a missing type or value, so the non-null fields hold; attributes
     * become null when the key is absent or not an object. An element that is not an object makes
     * getJSONObject throw, which fails the whole list.
     */
    static List<Association> fromJSONArray(JSONArray array) throws JSONException {
        final List<Association> associations = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject item = array.getJSONObject(i);
            associations.add(new Association(item.optString("type"), item.optString("value"),
                    item.optJSONObject("attributes")));
        }
        return associations;
    }
}
