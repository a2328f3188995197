/*
 * Reads a "todayDeals" wrapper object holding two arrays, "today_deals" and "mobile_only_deals",
 * into a TodayDeals. Each entry is deserialized through the Gson context and then post-processed.
 * Its products get an item type chosen by the list they came from, an absolute URL, a category and
 * a promotion type resolved from promotionTypeKey. Writing rebuilds the same wrapper from the two
 * lists through the context and does not undo that post-processing.
 */
package com.yahoo.mobile.client.android.ecshopping.gson.converter;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DailyDealProduct;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayDeals;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DealPromotionType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.DeepLinkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TodayDealsConverter implements JsonDeserializer<TodayDeals>, JsonSerializer<TodayDeals> {

    /**
     * Returns an empty list when the element is missing, is not an array or has no entries. Each
     * deserialized deal is dereferenced through mainProduct, so every entry is expected to carry
     * one.
     */
    private List<TodayDeals.TodayDeal> deserializeTodayDeals(JsonElement jsonElement, ECConstants.DailyDealItemType listType, JsonDeserializationContext context) {
        List<TodayDeals.TodayDeal> deals = new ArrayList<>();
        if (jsonElement != null && jsonElement.isJsonArray()) {
            JsonArray array = jsonElement.getAsJsonArray();
            if (ArrayUtils.isEmpty(array)) {
                return deals;
            }
            for (JsonElement dealJsonElement : array) {
                TodayDeals.TodayDeal deal = context.deserialize(dealJsonElement, TodayDeals.TodayDeal.class);
                // The main product's type depends on the list being read (DEAL_BIG or
                // DEAL_MOBILE_ONLY). Sub-products below are always DEAL_SMALL.
                deal.mainProduct.itemType = listType;
                deal.mainProduct.url = normalizeUrl(deal.mainProduct.url);
                // Category and promotion type are computed here once and stored on the product,
                // after its URL has been normalized.
                deal.mainProduct.dealItemCategory = deal.mainProduct.getDailyDealItemCategory();
                deal.mainProduct.promotionType = DealPromotionType.valueOf(deal.mainProduct.promotionTypeKey);

                // Deals with no sub-products are added unchanged apart from their main product.
                if (ArrayUtils.isNotEmpty(deal.subProducts)) {
                    for (DailyDealProduct subProduct: deal.subProducts) {
                        subProduct.itemType = ECConstants.DailyDealItemType.DEAL_SMALL;
                        subProduct.url = normalizeUrl(subProduct.url);
                        subProduct.dealItemCategory = subProduct.getDailyDealItemCategory();
                        subProduct.promotionType = DealPromotionType.valueOf(subProduct.promotionTypeKey);
                    }
                }

                deals.add(deal);
            }
        }
        return deals;
    }

    public static String normalizeUrl(String url) {
        Uri uri = Uri.parse(url);
        // relative paths get the shopping host prepended
        String normalizedUrl = url;
        if(!DeepLinkUtils.isShoppingHost(uri)) {
            normalizedUrl = "https://shop.example" + url;
        }
        return normalizedUrl;
    }

    @Override
    public TodayDeals deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull() || json.isJsonArray()) {
            return null;
        }

        JsonElement jsonTodayDeals = json.getAsJsonObject().get("todayDeals");
        // A missing or non-object "todayDeals" gives null, not an empty TodayDeals.
        if (jsonTodayDeals != null && jsonTodayDeals.isJsonObject()) {
            TodayDeals todayDeals = new TodayDeals();
            // When an object is returned, both lists are non-null, though possibly empty.
            todayDeals.todayDeals = deserializeTodayDeals(jsonTodayDeals.getAsJsonObject()
                    .get("today_deals"), ECConstants.DailyDealItemType.DEAL_BIG, context);
            todayDeals.mobileOnlyDeals = deserializeTodayDeals(jsonTodayDeals.getAsJsonObject()
                    .get("mobile_only_deals"), ECConstants.DailyDealItemType.DEAL_MOBILE_ONLY , context);
            return todayDeals;
        }

        return null;
    }

    @Override
    public JsonElement serialize(TodayDeals src, Type typeOfSrc, JsonSerializationContext context) {
        // The wrapper is always written, even for a null source or null lists. Null lists are
        // omitted, so a null source gives {"todayDeals":{}}, which reads back as a TodayDeals with
        // two empty lists.
        JsonObject json = new JsonObject();
        JsonObject jsonTodayDeals = new JsonObject();

        if (src != null) {
            if (src.todayDeals != null) {
                jsonTodayDeals.add("today_deals", context.serialize(src.todayDeals));
            }
            if (src.mobileOnlyDeals != null) {
                jsonTodayDeals.add("mobile_only_deals", context.serialize(src.mobileOnlyDeals));
            }
        }

        json.add("todayDeals", jsonTodayDeals);
        return json;
    }
}
