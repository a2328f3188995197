package com.yahoo.mobile.client.android.ecshopping.models;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yahoo.mobile.client.android.ecshopping.gson.ECGsonCreator;

/**
 * Base of the shopping JSON models: one shared Gson, the helpers that unwrap the "query.results"
 * envelope, and toString as the model's JSON text, which parse reads back.
 */
public class GsonDataModel {

    private static final String TAG = "GsonDataModel";

    public static final Gson sGson = ECGsonCreator.createGson();

    public static <T> T parse(String json, Class<T> classOfT) {
        return sGson.fromJson(json, classOfT);
    }

    /**
     * The text as a JSON object, or null when it is null, is no JSON or is no object.
     */
    public static JsonObject toJsonObject(String str) {
        if (str == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(str);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            Log.d(TAG, "not a JSON object: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns true and logs when the object is null. desc only labels the log line.
     */
    public static boolean checkNull(JsonElement jsonObject, String desc) {
        if (jsonObject == null) {
            Log.d(TAG, desc == null ? "data is null" : "data is null:" + desc);
            return true;
        }
        return false;
    }

    /**
     * The "results" object inside the top-level "query" object, or null.
     */
    public static JsonObject getResults(String str) {
        JsonObject jsonObject = toJsonObject(str);
        if (jsonObject == null || !jsonObject.has("query") || !jsonObject.get("query").isJsonObject()) {
            return null;
        }
        JsonObject query = jsonObject.getAsJsonObject("query");
        if (!query.has("results") || !query.get("results").isJsonObject()) {
            return null;
        }
        return query.getAsJsonObject("results");
    }

    /**
     * The "result" object inside query.results, or null.
     */
    public static JsonObject getResultsInResult(String str) {
        JsonObject results = getResults(str);
        if (results == null || !results.has("result") || !results.get("result").isJsonObject()) {
            return null;
        }
        return results.getAsJsonObject("result");
    }

    @Override
    public String toString() {
        return sGson.toJson(this);
    }
}
