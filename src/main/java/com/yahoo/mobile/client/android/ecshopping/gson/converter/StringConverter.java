/*
 * Gson string adapter that turns JSON string values into display text by mapping line breaks to
 * HTML breaks and rendering the result through StringUtils.fromHtml. Non-string JSON is kept as
 * its raw JSON text, and writing wraps the string unchanged.
 */
package com.yahoo.mobile.client.android.ecshopping.gson.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.lang.reflect.Type;

public class StringConverter implements JsonDeserializer<String>, JsonSerializer<String> {

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json.isJsonPrimitive()) {
            JsonPrimitive value = json.getAsJsonPrimitive();
            if (value.isString()) {
                String content = value.getAsString();

                try {
                    // "\r\n" is replaced before "\n" so a CRLF becomes one <br /> rather than a
                    // stray "\r" plus a break. For example, "a\r\nb" becomes "a<br />b" before
                    // rendering.
                    content = StringUtils.fromHtml(content.replace("&amp;", "&").replace("\r\n", "<br />")
                            .replace("\n", "<br />").replace("&#92;n", "<br />")).toString();
                } catch (Exception e) {
                    // keep the raw string if it can't be rendered as HTML
                }
                return content;
            }
        }
        // Numbers, booleans, objects and arrays come back as their JSON text, so 42 yields "42"
        // and an object yields its braces and members.
        return json.toString();
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
