/*
 * Reads loosely typed booleans for Gson. JSON booleans pass through unchanged. Numbers and numeric
 * strings count as true when greater than zero, and other strings go to Boolean.parseBoolean.
 * Anything that is not a primitive, such as an object or an array, yields false. Writing emits a
 * plain JSON boolean.
 */
package com.yahoo.mobile.client.android.ecshopping.gson.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanConverter implements JsonDeserializer<Boolean>, JsonSerializer<Boolean> {

    @Override
    public Boolean deserialize(final JsonElement json, final Type typeOfT,
                               final JsonDeserializationContext context) throws JsonParseException {
        Boolean bool = false;
        if (json.isJsonPrimitive()) {
            final JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                bool = primitive.getAsBoolean();
            } else if (primitive.isNumber()) {
                // getAsInt truncates, so 0.9 gives 0 and therefore false, while 1 and 2 give true
                // and -1 gives false.
                bool = primitive.getAsInt() > 0;
            } else if (primitive.isString()) {
                final String val = primitive.getAsString();
                try {
                    bool = Integer.parseInt(val) > 0;
                } catch (NumberFormatException e) {
                    // Non-numeric text falls back to parseBoolean, which returns true only for
                    // "true" in any letter case, so "yes" gives false.
                    bool = Boolean.parseBoolean(val);
                }
            }
        }
        return bool;
    }

    @Override
    public JsonElement serialize(final Boolean src, final Type typeOfSrc, final JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
