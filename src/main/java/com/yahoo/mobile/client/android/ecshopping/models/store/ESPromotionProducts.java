/*
 * Binds a promoted product list and its total with Gson. The raw text first passes through price
 * and then currency normalization and is unwrapped with getResultsInResult.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;

import java.util.List;

public class ESPromotionProducts extends GsonDataModel {
    public int total;
    public List<ESProductDetails> product;

    public static ESPromotionProducts parse(String jsonString) {
        if (jsonString == null || jsonString.length() == 0) return null;
        jsonString = PriceFormatter.normalizePrice(jsonString);
        jsonString = PriceFormatter.normalizeCurrency(jsonString);
        JsonObject jsonObject = getResultsInResult(jsonString);
        if (jsonObject == null) return null;
        if (checkNull(jsonObject,"Result")) return null;

        // has() guards against an absent member and isJsonObject against an array or primitive.
        // Either case would make getAsJsonObject unusable below, so both give null.
        if (!jsonObject.has("products") || !jsonObject.get("products").isJsonObject()) {
            return null;
        }

        jsonObject = jsonObject.get("products").getAsJsonObject();
        if (checkNull(jsonObject,"products")) return null;

        return parse(jsonObject.toString(), ESPromotionProducts.class);
    }
}
