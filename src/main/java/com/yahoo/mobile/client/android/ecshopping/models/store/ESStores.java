/*
 * Maps a page of stores. parse takes the "stores" object from the result and maps it into the
 * store list plus the count, start and total numbers that come with it.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ESStores extends GsonDataModel {

    public List<ESStore> store;
    public int count;
    public int start;
    public int total;

    public static ESStores parse(final String json) {
        // Only null is rejected here; any other input is left to getResultsInResult and the checks
        // below.
        if (json == null) {
            return null;
        }

        JsonObject root = getResultsInResult(json);
        if (root == null || checkNull(root, "Result") || !root.has("stores")
                || !root.get("stores").isJsonObject()) {
            return null;
        }

        JsonElement object = root.get("stores").getAsJsonObject();
        if (checkNull(object, "stores")) {
            return null;
        }

        return parse(object.toString(), ESStores.class);
    }
}
