/*
 * Converts between a JSON array and a list of PurchaseLimit. Reading skips non-object entries and
 * entries without a primitive deliveryType, resolves the type by name and then by id, and reads
 * limit as an int with 0 as the default. Writing always uses the enum name, so a type read in by
 * id, such as "10", comes back out by its name.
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
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PurchaseLimit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a product's purchase limits, an array of {"deliveryType": ..., "limit": n}. The delivery
 * type may come by name ("HOME") or by id ("10", or the short "1"); entries whose type is none of
 * these are dropped. Written back with the type's name.
 */
public class PurchaseLimitsConverter implements JsonDeserializer<List<PurchaseLimit>>, JsonSerializer<List<PurchaseLimit>> {

    @Override
    public List<PurchaseLimit> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Input that is not an array gives null, while an array with no usable entries gives an
        // empty list.
        if (json == null || !json.isJsonArray()) {
            return null;
        }
        List<PurchaseLimit> result = new ArrayList<>();
        for (JsonElement item : json.getAsJsonArray()) {
            if (!item.isJsonObject()) {
                continue;
            }
            JsonObject object = item.getAsJsonObject();
            JsonElement type = object.get("deliveryType");
            if (type == null || !type.isJsonPrimitive()) {
                continue;
            }
            String typeText = type.getAsString();
            // The name lookup is tried first; only when it returns null is the same text tried as
            // an id.
            DeliveryType deliveryType = DeliveryType.getByName(typeText);
            if (deliveryType == null) {
                deliveryType = DeliveryType.getById(typeText);
            }
            if (deliveryType == null) {
                continue;
            }
            PurchaseLimit limit = new PurchaseLimit();
            limit.deliveryType = deliveryType;
            JsonElement value = object.get("limit");
            // A missing or non-primitive limit becomes 0. A primitive that is no number, such as
            // "abc", makes getAsInt throw and fails the whole read.
            limit.limit = value != null && value.isJsonPrimitive() ? value.getAsInt() : 0;
            result.add(limit);
        }
        return result;
    }

    @Override
    public JsonElement serialize(List<PurchaseLimit> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        // src must be non-null, since the loop dereferences it without a check.
        for (PurchaseLimit limit : src) {
            JsonObject object = new JsonObject();
            // A null type is written as JSON null; reading that back drops the entry, because JSON
            // null is not a primitive.
            object.addProperty("deliveryType", limit.deliveryType == null ? null : limit.deliveryType.name());
            object.addProperty("limit", limit.limit);
            array.add(object);
        }
        return array;
    }
}
