/*
 * Holds one titled group of selling-term lines, and `parseList` turns a JSON array into a list of
 * such groups.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Selling terms.
 */
public class PurchaseTerm extends GsonDataModel {
    public String title;
    public List<String> term;

    /**
     * Returns null for a null element or for anything that is not an array, and an empty list for
     * an empty array. Otherwise each array element is converted back to a JSON string and parsed
     * by `GsonDataModel.parse`.
     */
    public static List<PurchaseTerm> parseList(JsonElement elements) {
        if (null == elements) {
            return null;
        }

        if (elements.isJsonArray()) {
            JsonArray jsonArray = elements.getAsJsonArray();
            List<PurchaseTerm> list = new ArrayList<>();
            if (0 == jsonArray.size()) {
                return list;
            }

            for (JsonElement jsonElement : jsonArray) {
                list.add(GsonDataModel.parse(jsonElement.toString(), PurchaseTerm.class));
            }
            return list;
        }

        return null;
    }
}
