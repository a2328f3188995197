/*
 * Holds free-gift product fields, including images and specs, with prices kept as strings. The
 * nested ESFreebies wrapper's parse unwraps the response with getResultsInResult, steps into its
 * "products" object and binds that object with Gson, so the product list comes from inside
 * "products".
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ESFreebie extends GsonDataModel {
    public String productId;
    public String productName;
    public String productType;
    public String productStatus;

    public String shortDescription;
    public String price;
    public String marketPrice;
    public String costPrice;

    public String storeId;
    public String reserveOfflineTime;

    public String reserveOnlineTime;

    public ESImages images;
    public ESProductSpecs specs;

    public static class ESFreebies extends GsonDataModel {
        // products in result
        public List<ESFreebie> product;

        public static ESFreebies parse(String jsonString) {
            JsonObject jsonObject = ESFreebie.getResultsInResult(jsonString);
            if (jsonObject == null) return null;
            // An absent "products" member, or one that is not a JSON object, gives null, since
            // only an object can be bound to the wrapper.
            if (jsonObject.get("products") != null && jsonObject.get("products").isJsonObject()){
                jsonObject = jsonObject.get("products").getAsJsonObject();
                if (jsonObject == null) return null;
                return parse(jsonObject.toString(), ESFreebies.class);
            } else {
                return null;
            }
        }
    }
}
