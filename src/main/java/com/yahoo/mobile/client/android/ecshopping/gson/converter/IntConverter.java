/*
 * Reads integers that may arrive as JSON strings. A string holding a whole number is parsed
 * directly, so "42" gives 42. Every other input, including "4.2" or non-numeric text, is handed
 * back to the deserialization context for the same type. Writing emits a plain JSON number.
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

public class IntConverter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {

    @Override
    public Integer deserialize(final JsonElement json, final Type typeOfT,
                               final JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            final JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isString()) {
                final String val = primitive.getAsString();
                try {
                    return Integer.parseInt(val);
                } catch (NumberFormatException e) {
                    // A parse failure is not treated as an error here; the context decides how the
                    // original element is read.
                    return context.deserialize(json, typeOfT);
                }
            }
        }

        return context.deserialize(json, typeOfT);
    }

    @Override
    public JsonElement serialize(final Integer src, final Type typeOfSrc, final JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
