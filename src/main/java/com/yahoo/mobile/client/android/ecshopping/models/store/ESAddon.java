/*
 * Holds add-on product fields, plus a nested list wrapper. The wrapper's parse unwraps the
 * response with getResultsInResult, takes its "products" member and binds that member with Gson.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ESAddon extends GsonDataModel {
    public String productId;
    public String productName;
    public int price;
    public ESImages images;

    public static class ESAddons extends GsonDataModel {
        // products in result
        public List<ESAddon> product;

        public static ESAddons parse(String jsonString) {
            JsonObject jsonObject = getResultsInResult(jsonString);
            if (jsonObject == null) return null;
            JsonElement jsonArray = jsonObject.get("products");
            // Only a JSON object under "products" is bound; an absent member, an array or a
            // primitive all give null.
            if (jsonArray != null && jsonArray.isJsonObject()){
                return parse(jsonArray.toString(), ESAddons.class);
            } else {
                return null;
            }
        }
    }
}
