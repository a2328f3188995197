/*
 * Gson converter for attribute lists. Reading unwraps the "attribute" array: it turns a string
 * array into attributes by hand and passes an object array back to the context. Writing wraps the
 * list under "attribute" again. Input that is not an object holding a non-empty array reads as
 * null.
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
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProduct;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads {"attribute": [...]} whose array holds either plain strings or attribute objects, as the
 * store's AttributesConverter does. Writes back only the object form.
 */
public class AttributeListConverter implements JsonDeserializer<List<ESProduct.Attribute>>,
        JsonSerializer<List<ESProduct.Attribute>> {

    @Override
    public List<ESProduct.Attribute> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A bare array or primitive is not read; only the wrapping object is accepted.
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonElement attributeElement = json.getAsJsonObject().get("attribute");
        // An empty array gives null, the same as a missing or non-array "attribute" key, not an
        // empty list.
        if (attributeElement == null || !attributeElement.isJsonArray() || attributeElement.getAsJsonArray().size() < 1) {
            return null;
        }
        JsonArray array = attributeElement.getAsJsonArray();
        // Only the first element decides the shape. A string fills both name and content.
        if (array.get(0).isJsonPrimitive()) {
            List<ESProduct.Attribute> result = new ArrayList<>();
            for (JsonElement element : array) {
                result.add(new ESProduct.Attribute(element.getAsString(), element.getAsString()));
            }
            return result;
        }
        // Object elements are read by the context with the same list type the converter was asked
        // for.
        return context.deserialize(array, typeOfT);
    }

    @Override
    public JsonElement serialize(List<ESProduct.Attribute> src, Type typeOfSrc, JsonSerializationContext context) {
        // A null or empty list writes JSON null, so an empty array read in and written out does
        // not come back as {"attribute": []}.
        if (src == null || src.isEmpty()) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.add("attribute", context.serialize(src, typeOfSrc));
        return object;
    }
}
