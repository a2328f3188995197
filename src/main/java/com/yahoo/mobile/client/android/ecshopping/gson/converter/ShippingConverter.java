/*
 * Converts between a JSON array and a list of Shipping values for Gson. Reading resolves each
 * array entry to a Shipping through Shipping.getById, whether the entry is an object with an "id"
 * member, a string id or a numeric id. Writing emits one object per entry with "id" and "title",
 * so its output can be read back through the object branch.
 */
package com.yahoo.mobile.client.android.ecshopping.gson.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShippingConverter implements JsonDeserializer<List<Shipping>>, JsonSerializer<List<Shipping>> {

    @Override
    public List<Shipping> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A missing element gives null, while a non-array element gives an empty list.
        if (json == null) {
            return null;
        }

        // Anything other than an array yields an empty list.
        List<Shipping> shippingList = new ArrayList<>();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.size() == 0) {
                return shippingList;
            }

            // One try wraps the whole loop, so the first failing entry stops it. The entries added
            // before it are kept and the exception is logged. An object without "id" is one such
            // failure, because get returns null and the following call dereferences it.
            try {
                for (JsonElement element : array) {
                    // Entries that are JSON null, nested arrays or booleans are skipped without a
                    // trace.
                    if (element.isJsonObject()) {
                        shippingList.add(Shipping.getById(element.getAsJsonObject().get("id").getAsJsonPrimitive().getAsString()));
                    } else if (element.isJsonPrimitive()) {
                        if (element.getAsJsonPrimitive().isString()) {
                            shippingList.add(Shipping.getById(element.getAsJsonPrimitive().getAsString()));
                        } else if (element.getAsJsonPrimitive().isNumber()) {
                            // A numeric id is read as an int and turned into text, so 3 looks up
                            // "3".
                            shippingList.add(Shipping.getById(String.valueOf(element.getAsJsonPrimitive().getAsInt())));
                        }
                    }
                }
            } catch (Exception e) {
                YCrashManager.logHandledException(e);
            }
        }
        return shippingList;
    }

    @Override
    public JsonElement serialize(List<Shipping> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray payload = new JsonArray();
        // A null or empty list is written as an empty array, never as JSON null.
        if (ArrayUtils.isNotEmpty(src)) {
            for (Shipping shipping : src) {
                JsonObject datum = new JsonObject();
                datum.addProperty("id", shipping.getId());
                datum.addProperty("title", shipping.getTitle());

                payload.add(datum);
            }
        }

        return payload;
    }
}
