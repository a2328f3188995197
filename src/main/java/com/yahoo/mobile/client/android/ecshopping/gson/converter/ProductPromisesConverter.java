/*
 * Converts ProductPromises to and from an object holding a "promiseWordings" object. That object
 * carries two arrays, shoppingPromiseWordings and storePromiseWordings. Each array element is an
 * object with tag, title and promiseDescription strings. deserialize checks the outer shape and
 * builds both lists through deserializeProductPromiseList, and serialize rebuilds the same nesting
 * through serializeProductPromiseList.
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
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductPromisesConverter implements JsonDeserializer<ProductPromises>, JsonSerializer<ProductPromises> {

    /**
     * JSON null becomes Java null. Any other element goes through getAsString, so a number 5
     * becomes "5".
     */
    private static String getStringOrNull(final JsonElement element) {
        return element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * This never returns null. A non-object input, a missing key, a non-array value or an empty
     * array all give an empty list.
     */
    private List<ProductPromises.ProductPromise> deserializeProductPromiseList(
            final JsonElement json, final String key) {
        final List<ProductPromises.ProductPromise> list = new ArrayList<>();
        if (json.isJsonObject()) {
            // a missing key or a value that is not an array leaves the list empty
            if (json.getAsJsonObject().has(key) && json.getAsJsonObject().get(key).isJsonArray()) {
                final JsonArray array = json.getAsJsonObject().get(key).getAsJsonArray();
                if (array == null || array.size() <= 0) {
                    return list;
                }
                for (final JsonElement element : array) {
                    // Each array element is read as an object, and its three fields are copied one
                    // by one.
                    final JsonObject elementObject = element.getAsJsonObject();
                    final ProductPromises.ProductPromise productPromise = new ProductPromises.ProductPromise();
                    productPromise.tag = getStringOrNull(elementObject.get("tag"));
                    productPromise.title = getStringOrNull(elementObject.get("title"));
                    productPromise.promiseDescription = getStringOrNull(elementObject.get("promiseDescription"));
                    list.add(productPromise);
                }
            }
        }
        return list;
    }

    /**
     * Fields are written in a fixed order, and addProperty writes a null field as JSON null.
     */
    private JsonArray serializeProductPromiseList(final List<ProductPromises.ProductPromise> list) {
        final JsonArray array = new JsonArray();

        for (final ProductPromises.ProductPromise productPromise: list) {
            final JsonObject object = new JsonObject();
            object.addProperty("tag", productPromise.tag);
            object.addProperty("title", productPromise.title);
            object.addProperty("promiseDescription", productPromise.promiseDescription);
            array.add(object);
        }

        return array;
    }

    @Override
    public ProductPromises deserialize(final JsonElement json, final Type typeOfT,
                                       final JsonDeserializationContext context)
            throws JsonParseException {
        // Null and array inputs return null; the rest of the method treats the input as an object.
        if (json == null || json.isJsonNull() || json.isJsonArray()) {
            return null;
        }
        final JsonElement promiseWordings = json.getAsJsonObject().get("promiseWordings");
        // A promiseWordings value that is not an object, such as an array or a string, makes the
        // whole result null.
        if (!promiseWordings.isJsonObject()) {
            return null;
        }
        final ProductPromises productPromises = new ProductPromises();
        // Both lists come back non-null even when their keys are absent.
        productPromises.shoppingPromiseWordings = deserializeProductPromiseList(promiseWordings,
                "shoppingPromiseWordings");
        productPromises.storePromiseWordings = deserializeProductPromiseList(promiseWordings,
                "storePromiseWordings");

        return productPromises;
    }

    @Override
    public JsonElement serialize(final ProductPromises src, final Type typeOfSrc,
                                 final JsonSerializationContext context) {

        final JsonObject root = new JsonObject();
        final JsonObject promiseWordings = new JsonObject();

        if (src != null) {
            // A null list is left out of the output, while an empty list is written as []. Reading
            // back turns both cases into an empty list.
            if (src.shoppingPromiseWordings != null) {
                promiseWordings.add("shoppingPromiseWordings",
                        serializeProductPromiseList(src.shoppingPromiseWordings));
            }

            if (src.storePromiseWordings != null) {
                promiseWordings.add("storePromiseWordings",
                        serializeProductPromiseList(src.storePromiseWordings));
            }
        }

        // The wrapper is always written, even as an empty object when src is null.
        root.add("promiseWordings", promiseWordings);

        return root;
    }
}
