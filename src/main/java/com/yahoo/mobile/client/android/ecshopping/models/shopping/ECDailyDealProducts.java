/*
 * Turns a deal-feed JSON string into a list of deal products for one deal type, plus a product
 * count. parseV2 reads the results object and picks the array key from the type. It hands that
 * array to one of two item parsers: today and mobile-only deals are groups of a main product with
 * sub products, while MIP deals are flat product objects. Only the MIP path reads or derives
 * totalCount. NOT_FOUND is one shared placeholder instance, and isAvailable tells callers whether
 * any product was parsed.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Model class for the daily deal products.
 */
public class ECDailyDealProducts extends GsonDataModel {
    private ECConstants.DealType dealType;
    /**
     * -1 means no count was read or derived; parseV2 leaves it at -1 for today and mobile-only
     * deals.
     */
    public int totalCount = -1;
    /**
     * Starts as an immutable empty list so isAvailable works on an instance that was never parsed.
     */
    public List<ECDailyDealProduct> product = Collections.emptyList();
    public List<ECCategoryPromotionV2.Promotion> promotionList = Collections.emptyList(); // Promotion banner list.

    private String requestId;
    private String ccode;

    /**
     * Shared placeholder with the today-deal type, a count of -1 and empty lists, so its
     * isAvailable is false.
     */
    public static final ECDailyDealProducts NOT_FOUND = new ECDailyDealProducts(ECConstants.DealType.TODAY_DEAL);

    public ECDailyDealProducts(ECConstants.DealType type) {
        this.dealType = type;
    }

    /**
     * Parses String data of V2 to ECDailyDealProducts object.
     * @param data JSON string to parse.
     * @param type deal type of the products.
     * @return the parsed products, or null if the data can't be parsed.
     */
    public static ECDailyDealProducts parseV2(String data, ECConstants.DealType type) {
        // Covers both null and "" input, so neither reaches the JSON parsing below.
        if (TextUtils.isEmpty(data)) {
            Log.e("ec_yql", "ECDailyDealProducts, parse; the string passed in is null, return null.");
            return null;
        }

        // Initial variables.
        JsonObject resultsObj = getResults(data);
        if (resultsObj == null) {
            return null;
        }

        // Both lists start empty. For a type that matches none of the branches below, the result
        // keeps an empty product list and a count of -1.
        int total = -1;
        JsonArray prodArray = null;
        List<ECDailyDealProduct> products = new ArrayList<ECDailyDealProduct>();
        List<ECCategoryPromotionV2.Promotion> promotionList = new ArrayList<ECCategoryPromotionV2.Promotion>();

        // Get JsonArrays.
        if (ECConstants.DealType.MOBILE_ONLY_DEAL.equals(type)) {
            prodArray = resultsObj.get("mobile_only_deals") != null && resultsObj.get("mobile_only_deals").isJsonArray()
                    ? resultsObj.getAsJsonArray("mobile_only_deals") : null;
        } else if (ECConstants.DealType.TODAY_DEAL.equals(type)) {
            prodArray = resultsObj.get("today_deals") != null && resultsObj.get("today_deals").isJsonArray()
                    ? resultsObj.getAsJsonArray("today_deals") : null;
        } else {
            prodArray = resultsObj.get("promotion") != null && resultsObj.get("promotion").isJsonArray()
                    ? resultsObj.getAsJsonArray("promotion") : null;
        }

        // Parse products depends on the type.
        if (ECConstants.DealType.MOBILE_ONLY_DEAL.equals(type)) {
            // The item parser returns null rather than an empty list when nothing parses, so the
            // empty check keeps products as the empty list.
            List<ECDailyDealProduct> p = parseTodayDealItems(prodArray, ECConstants.DailyDealItemType.DEAL_MOBILE_ONLY);
            if (!CollectionUtils.isEmpty(p)) {
                products.addAll(p);
            }
        } else if (ECConstants.DealType.TODAY_DEAL.equals(type)) {
            List<ECDailyDealProduct> p = parseTodayDealItems(prodArray, ECConstants.DailyDealItemType.DEAL_BIG);
            if (!CollectionUtils.isEmpty(p)) {
                products.addAll(p);
            }
        } else {
            // Only the MIP branch reads a server-side total. A missing total or one that isn't a
            // primitive leaves -1.
            if (resultsObj.get("total") != null && resultsObj.get("total").isJsonPrimitive()) {
                total = resultsObj.getAsJsonPrimitive("total").getAsInt();
            }

            if (ECConstants.DealType.TOTAL_MIP.equals(type)) {
                // Here products is replaced outright, so it becomes null when the MIP array is
                // empty or yields no products.
                products = parseMipItems(prodArray, ECConstants.DailyDealItemType.DEAL_TOTAL_MIP);
            } else if (ECConstants.DealType.NEWLY_MIP.equals(type)) {
                products = parseMipItems(prodArray, ECConstants.DailyDealItemType.DEAL_BIG);
            }
            // Get total number of mip products
            if (total == -1) {
                total = CollectionUtils.size(products);
            }
        }

        // Initial return object.
        ECDailyDealProducts dealProducts = new ECDailyDealProducts(type);
        dealProducts.totalCount = total;
        dealProducts.product = products;
        dealProducts.promotionList = promotionList;
        dealProducts.requestId = null;
        dealProducts.ccode = null;
        return dealProducts;
    }

    /**
     * Parses today deal or mobile only deal products.
     *
     * @param todayDealsArray today deal jsonarray.
     * @param dealItemType deal item type.
     * @return List of products.
     */
    private static List<ECDailyDealProduct> parseTodayDealItems(JsonArray todayDealsArray, ECConstants.DailyDealItemType dealItemType) {
        // Returns null, not an empty list; parseV2 checks for this before adding.
        if (CollectionUtils.isEmpty(todayDealsArray)) {
            Log.e("ec_datamodel", "parseTodayDealItems; todayDealsArray is empty. " +
                "dealItemType=" + dealItemType);
            return null;
        }

        ArrayList<ECDailyDealProduct> productArray = new ArrayList<ECDailyDealProduct>();
        for (int i = 0; i < todayDealsArray.size();  i++) {
            // Each group is parsed inside its own try, so one malformed element is logged to the
            // crash manager and skipped without losing the others.
            try {
                JsonObject productGroupObject = todayDealsArray.get(i).getAsJsonObject();

                JsonObject mainProductObject = productGroupObject.getAsJsonObject("main_product");

                // Groups with no "main_product" object are skipped. "sub_product" may be absent,
                // in which case Gson's getAsJsonArray yields null.
                if(mainProductObject != null) {

                    JsonArray subProductObject = productGroupObject.getAsJsonArray("sub_product");

                    ECDailyDealProduct product = ECDailyDealProduct.parseMainSubProducts(
                        mainProductObject, subProductObject, dealItemType);
                    if(product != null) {
                        productArray.add(product);
                    }
                }
            } catch (Exception e) {
                YCrashManager.logHandledException(e);
            }
        }

        // A non-empty array where every group was skipped also ends as null.
        if(productArray.size() == 0) {
            return null;
        }

        return productArray;
    }

    /**
     * Parses mip products.
     *
     * @param jsonArray mip products array.
     * @param dealItemType deal item type.
     * @return List of products.
     */
    private static List<ECDailyDealProduct> parseMipItems(JsonArray jsonArray, ECConstants.DailyDealItemType dealItemType) {
        // As with the today-deal parser, an empty or null array gives null.
        if (CollectionUtils.isEmpty(jsonArray)) {
            Log.e("ec_datamodel", "parseMipItems; jsonArray is empty.");
            return null;
        }

        ArrayList<ECDailyDealProduct> productArray = new ArrayList<ECDailyDealProduct>();
        for (int i = 0; i < jsonArray.size();  i++) {
            // Unlike the today-deal parser there is no try here, so an element that isn't an
            // object throws out of this method and out of parseV2.
            JsonObject productObject = jsonArray.get(i).getAsJsonObject();
            // Each MIP element is itself the main product and has no sub products.
            ECDailyDealProduct product = ECDailyDealProduct.parseMainSubProducts(productObject, null, dealItemType);

            if (product != null) {
                productArray.add(product);
            }
        }

        if (productArray.size() == 0) {
            return null;
        }

        return productArray;
    }

    public ECConstants.DealType getDealType() {
        return dealType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCcode() {
        return ccode;
    }

    /**
     * True only when at least one product was parsed; the NOT_FOUND placeholder and empty results
     * give false.
     */
    public boolean isAvailable() {
        return CollectionUtils.size(product) > 0;
    }
}
