/*
 * Parses a product list response. The "products" object becomes an ESProducts through Gson, and
 * then three request-level strings are copied onto it from the enclosing result object.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.List;

public class ESProducts extends GsonDataModel {

    public List<ESProduct> product;
    public String requestId;
    public String requestAdId;
    public String ccode;
    
    public int total;

    /**
     * Returns null for a null or empty string, or when the envelope, the "Result" check or the
     * "products" object fails. requestId, requestAdId and ccode are read from the outer result,
     * not from inside "products". Each is set only when present and not JSON null, and otherwise
     * stays null.
     */
    public static ESProducts parseProducts(String str) {
        ESProducts products = null;
        if (str != null && str.length() != 0) {
            JsonObject jsonObject = getResultsInResult(StringUtils.replaceEmptyArrayByNull(str));
            if (jsonObject != null && !GsonDataModel.checkNull(jsonObject, "Result")
                    && jsonObject.has("products") && jsonObject.get("products").isJsonObject()) {
                JsonElement productsJson = jsonObject.get("products").getAsJsonObject();
                // checkNull is applied to the inner object as well, with the same key name
                // "products".
                if (!checkNull(productsJson, "products")) {
                    products = GsonDataModel.parse(productsJson.toString(), ESProducts.class);
                    if (jsonObject.has("requestId") && !jsonObject.get("requestId").isJsonNull()) {
                        products.requestId = jsonObject.get("requestId").getAsString();
                    }
                    if (jsonObject.has("requestAdId") && !jsonObject.get("requestAdId").isJsonNull()) {
                        products.requestAdId = jsonObject.get("requestAdId").getAsString();
                    }
                    if (jsonObject.has("ccode") && !jsonObject.get("ccode").isJsonNull()) {
                        products.ccode = jsonObject.get("ccode").getAsString();
                    }
                }
            }
        }
        return products;
    }
}
