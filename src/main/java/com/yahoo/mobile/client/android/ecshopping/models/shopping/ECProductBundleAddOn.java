/*
 * Holds one bundle add-on product read by Gson, with per-cart purchase limits that decide how many
 * units may be bought. parseList turns a JSON array into a list of these. getPurchaseLimit reduces
 * the three limits to one number, which ECProductDetails uses to count available add-ons.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;

import java.util.ArrayList;
import java.util.List;

public class ECProductBundleAddOn extends GsonDataModel {

    public String id;
    public int rating;
    public int sku;
    public String currentPrice;
    public String title;
    public List<ImageDimens> images;

    public PurchaseLimits purchaseLimits;

    /**
     * A null element gives null, a non-array element also gives null, and an empty array gives an
     * empty list. Each array element is serialized back to text and parsed on its own, and its
     * result is added as returned, so the list is as long as the array.
     */
    public static List<ECProductBundleAddOn> parseList(JsonElement jElement) {
        if (null == jElement) {
            return null;
        }

        List<ECProductBundleAddOn> productBundleAddOns = null;

        if (jElement.isJsonArray()) {

            productBundleAddOns = new ArrayList<>();
            JsonArray productBundleAddOnArray = jElement.getAsJsonArray();
            if (productBundleAddOnArray.size() == 0) {
                return productBundleAddOns;
            }
            for (JsonElement subProduct : productBundleAddOnArray) {
                ECProductBundleAddOn productBundleAddOn = parse(subProduct.toString(), ECProductBundleAddOn.class);
                productBundleAddOns.add(productBundleAddOn);
            }
        }

        return productBundleAddOns;
    }

    public int getPurchaseLimit() {

        if (purchaseLimits == null) {
            return 0;
        }

        // The largest of the three limits wins; for example, cartHome 2, cartStore 0 and cartFast
        // 5 give 5, and all zero gives 0.
        return Math.max(purchaseLimits.cartFast, Math.max(purchaseLimits.cartHome, purchaseLimits.cartStore));
    }

    public static class PurchaseLimits {

        /**
         * Read from JSON key 10 or cart_10; the other two limits use 20 and 30 the same way.
         */
        @SerializedName(alternate = "cart_10", value="10")
        public int cartHome;

        @SerializedName(alternate = "cart_20", value="20")
        public int cartStore;

        @SerializedName(alternate = "cart_30", value="30")
        public int cartFast;
    }
}
