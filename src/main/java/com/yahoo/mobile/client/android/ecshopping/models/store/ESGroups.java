package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ESGroups extends GsonDataModel {
    public ESStores stores;
    public ESCategories categories;
    public ESPriceRanges priceRanges;

    /**
     * Parse json result string to ESGroups instance
     *
     * @param jsonString Json string represent the data object
     * @return ESGroups. Return null if jsonString is empty, the result is null
     * or the json doesn't contain an object named "groups"
     */
    public static ESGroups parseGroups(final String jsonString) {

        // An empty string returns null before any parsing.
        if (jsonString == null || jsonString.length() == 0) {
            return null;
        }

        final JsonObject obj = getResultsInResult(jsonString);

        if (checkNull(obj, "result")) {
            return null;
        }

        // A missing or non-object "groups" value yields null; only the stores, categories and
        // priceRanges keys are read from it.
        if (obj.get("groups") != null && obj.get("groups").isJsonObject()) {
            final JsonElement elem = obj.get("groups").getAsJsonObject();
            if (checkNull(elem, "groups")) {
                return null;
            }

            return parse(elem.toString(), ESGroups.class);
        }

        return null;
    }
}
