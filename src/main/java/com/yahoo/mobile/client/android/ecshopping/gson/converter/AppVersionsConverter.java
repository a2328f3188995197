/*
 * Converts AppVersions to and from an object that nests its three fields under an "appVersion"
 * key. Reading returns null for a null or array input, or when appVersion is missing or not an
 * object. Writing always produces the wrapper, which is left empty when the source is null.
 */
package com.yahoo.mobile.client.android.ecshopping.gson.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AppVersions;

import java.lang.reflect.Type;

public class AppVersionsConverter implements JsonDeserializer<AppVersions>, JsonSerializer<AppVersions> {

    @Override
    public AppVersions deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull() || json.isJsonArray()) {
            return null;
        }
        final JsonElement appVersion = json.getAsJsonObject().get("appVersion");
        if (appVersion == null || !appVersion.isJsonObject()) {
            return null;
        }

        final JsonObject appVersionObj = appVersion.getAsJsonObject();
        final AppVersions appVersions = new AppVersions();
        // All three keys are read without presence checks. getAsInt also accepts numeric strings,
        // so "120" and 120 both give 120, which lets the output of serialize be read back.
        appVersions.latestVersion = appVersionObj.get("latestVersion").getAsInt();
        appVersions.minLatestVersion = appVersionObj.get("minLatestVersion").getAsInt();
        appVersions.latestVersionDescription = appVersionObj.get("latestVersionDescription").getAsString();

        return appVersions;
    }

    @Override
    public JsonElement serialize(final AppVersions src, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject root = new JsonObject();
        final JsonObject appVersion = new JsonObject();

        if (src != null) {
            // Versions are written as JSON strings; for example, a latestVersion of 120 becomes
            // "120".
            appVersion.addProperty("latestVersion", String.valueOf(src.latestVersion));
            appVersion.addProperty("minLatestVersion", String.valueOf(src.minLatestVersion));
            appVersion.addProperty("latestVersionDescription", src.latestVersionDescription);
        }

        root.add("appVersion", appVersion);

        return root;
    }
}
