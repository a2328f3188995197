/*
 * Maps a response that lists coupon activities per store. parse takes the "storeActivities" array
 * from the result and maps each element on its own into an entry carrying the store, its id and
 * its activities.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.ArrayList;
import java.util.List;

public class ESStoreECouponActivities extends GsonDataModel {

    public ESStore store;
    public String storeId;
    public StoreECouponActivity.StoreEcouponActivities activities;

    public static List<ESStoreECouponActivities> parse(final String json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        JsonObject root = getResultsInResult(json);
        if (root == null || checkNull(root, "Result")
                || !root.has("storeActivities") || !root.get("storeActivities").isJsonArray()) {
            return null;
        }

        JsonArray array = root.get("storeActivities").getAsJsonArray();
        // Any exception while mapping an element discards the whole list and returns null rather
        // than a partial list. An empty array gives an empty list.
        try {
            List<ESStoreECouponActivities> activities = new ArrayList<>();
            for (int i = 0; i < array.size(); ++i) {
                activities.add(parse(array.get(i).toString(), ESStoreECouponActivities.class));
            }
            return activities;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
