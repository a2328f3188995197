/*
 * Converts a LoyaltyBanner to and from its wrapped JSON form. Reading returns the shared
 * LoyaltyBanner.NOT_FOUND whenever the outer or inner object is missing, and getString turns
 * absent or JSON-null fields into null. Writing always produces the wrapper.
 */
package com.yahoo.mobile.client.android.ecshopping.gson.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.mobile.client.android.ecshopping.models.sas.LoyaltyBanner;

import java.lang.reflect.Type;

/**
 * maps LoyaltyBanner to {"loyaltyBanner": {"imgUrl", "url"}}
 */
public class LoyaltyBannerConverter implements JsonDeserializer<LoyaltyBanner>, JsonSerializer<LoyaltyBanner> {

    @Override
    public LoyaltyBanner deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return LoyaltyBanner.NOT_FOUND;
        }
        final JsonElement banner = json.getAsJsonObject().get("loyaltyBanner");
        if (banner == null || !banner.isJsonObject()) {
            return LoyaltyBanner.NOT_FOUND;
        }
        final JsonObject bannerObj = banner.getAsJsonObject();
        // Each field is read on its own, so a banner with only "imgUrl" gets a null url rather
        // than NOT_FOUND.
        return new LoyaltyBanner(getString(bannerObj, "imgUrl"), getString(bannerObj, "url"));
    }

    private static String getString(final JsonObject obj, final String name) {
        final JsonElement element = obj.get(name);
        // The isJsonNull check comes first because getAsString on a JSON null throws.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    @Override
    public JsonElement serialize(final LoyaltyBanner src, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject root = new JsonObject();
        final JsonObject banner = new JsonObject();
        // A null banner still writes {"loyaltyBanner": {}}, which reads back as a banner with both
        // fields null, not as NOT_FOUND.
        if (src != null) {
            banner.addProperty("imgUrl", src.getImgUrl());
            banner.addProperty("url", src.getUrl());
        }
        root.add("loyaltyBanner", banner);
        return root;
    }
}
