/*
 * Converts ECImages to and from JSON. Reading accepts either a bare array of images or an object
 * whose "image" key holds that array. It builds one ECImages.Image per element through that type's
 * JsonElement constructor, and an empty array or any other shape yields null. Writing emits an
 * array with one object per image, each holding an "image" array of width, height and url entries
 * taken from its dimens.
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
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ImagesConverter implements JsonDeserializer<ECImages>, JsonSerializer<ECImages> {

    @Override
    public ECImages deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null) {
            return null;
        }

        // accepts either a bare image array or an object holding an "image" array
        if (json.isJsonArray()) {
            final ECImages images = new ECImages();
            images.image = new ArrayList<>();
            final JsonArray imageArray = json.getAsJsonArray();

            // Both branches return null for an empty array, so this converter never hands back an
            // ECImages with an empty list.
            if (imageArray == null || imageArray.size() == 0) {
                return null;
            }
            for (final JsonElement mapiImage : imageArray) {
                images.image.add(new ECImages.Image(mapiImage));
            }

            return images;
        } else if (json.isJsonObject() && json.getAsJsonObject().get("image") != null
                && json.getAsJsonObject().get("image").isJsonArray()) {
            // The object form requires "image" to be present and to be an array. An "image" value
            // that is an object or a primitive falls through to null.
            final ECImages images = new ECImages();
            images.image = new ArrayList<>();
            final JsonArray imageArray = json.getAsJsonObject().get("image").getAsJsonArray();

            if (imageArray == null || imageArray.size() == 0) {
                return null;
            }
            for (final JsonElement mapiImage : imageArray) {
                images.image.add(new ECImages.Image(mapiImage));
            }
            return images;
        }

        return null;
    }

    @Override
    public JsonElement serialize(final ECImages src, final Type typeOfSrc, final JsonSerializationContext context) {
        // The result is always an array, and it stays empty when src is null or has no images.
        final JsonArray root = new JsonArray();

        if (src != null && src.image != null && src.image.size() > 0) {
            for (final ECImages.Image item : src.image) {
                final JsonObject object = new JsonObject();
                final JsonArray imageArray = new JsonArray();
                // The inner array is attached before it is filled, so an image with null or empty
                // dimens is still written as {"image": []}.
                object.add("image", imageArray);
                if (item.dimens != null && item.dimens.size() > 0) {
                    for (final ImageDimens dimens : item.dimens) {
                        final JsonObject image = new JsonObject();
                        image.addProperty("width", dimens.width);
                        image.addProperty("height", dimens.height);
                        image.addProperty("url", dimens.url);
                        imageArray.add(image);
                    }
                }
                root.add(object);
            }
        }
        return root;
    }
}
