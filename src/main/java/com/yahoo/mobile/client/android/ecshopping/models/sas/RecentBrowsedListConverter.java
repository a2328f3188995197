/*
 * Gson deserializer for RecentBrowsedList. It returns null for a missing or non-object element,
 * such as an array or a primitive. Otherwise it turns the element back into JSON text and passes
 * it to RecentBrowsedList.parse.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class RecentBrowsedListConverter implements JsonDeserializer<RecentBrowsedList> {
    @Override
    public RecentBrowsedList deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {

        if (json == null) {
            return null;
        }

        if (!json.isJsonObject()) {
            return null;
        }

        return RecentBrowsedList.parse(json.toString());
    }
}
