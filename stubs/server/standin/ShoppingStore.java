/*
 * Stand-in for the store GraphQL queries that the shopping property's partner store pages post to its own host
 * (graphql.shop.example /app/store/v1/store, storeTemplate, storePromotionList with the store's "sid"), as
 * ecshopping's ESStore, StoreTemplate and ESPromotion read them; the store's e-coupons, point activities and promotion
 * codes (storeEcouponActivityList, storePointActivities by "storeId", storeSellerPromotionCodes); and a store
 * product's page (itemPageProduct by "productId") with its add-ons (productAddons, as StoreGraphQL gives them). The
 * stores, their products and promotions are the store catalogue's (data/store.json, StoreCatalogue); the coupons,
 * point activities and codes are data/shopping.json's "partnerStores" (none for a store not there); an unknown store
 * gets StoreGraphQL's not-found error. A coupon received (receiveEcoupon by its link's secret key "s") is kept per
 * user for the process (ShoppingAccount's Shopper, whose myCoupons list it).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class ShoppingStore implements StandIn.Service {

    private static final String PREFIX = "/app/store/v1/";

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals("graphql.shop.example") || !call.method.equals("POST") || !call.path.startsWith(PREFIX)) return false;
        JsonObject vars = call.json().has("variables") ? call.json().getAsJsonObject("variables") : new JsonObject();
        String query = call.path.substring(PREFIX.length());
        if (query.equals("itemPageProduct")) return call.json(itemPage(StoreCatalogue.product(StoreCatalogue.text(vars, "productId"))));
        if (query.equals("receiveEcoupon")) return call.json(receive(ShoppingAccount.shopper(call), StoreCatalogue.text(vars, "secretKey")));
        if (query.equals("productAddons")) return call.json(StoreCatalogue.wrap("data", StoreGraphQL.addons(StoreCatalogue.text(vars, "productIds"))));
        JsonObject store = StoreCatalogue.store(StoreCatalogue.text(vars, vars.has("sid") ? "sid" : "storeId"));
        if (!java.util.List.of("store", "storeTemplate", "storePromotionList", "storeEcouponActivityList",
                "storePointActivities", "storeSellerPromotionCodes").contains(query)) return false;
        if (store == null) return call.json(notFound());
        String storeId = store.get("id").getAsString();
        JsonObject data = new JsonObject();
        switch (query) {
            case "store": {
                JsonObject o = StoreCatalogue.storeSummary(store);
                JsonArray products = new JsonArray();
                for (JsonObject p : StoreCatalogue.productsOf(storeId)) products.add(product(p));
                o.add("topProducts", products);
                data.add("store", o);
                break;
            }
            case "storeTemplate":
                data.add("storeTemplate", StoreCatalogue.wrap("modules", StoreCatalogue.wrap("module", new JsonArray())));
                break;
            case "storeEcouponActivityList":
                data.add("activities", coupons(storeId, vars));
                break;
            case "storePointActivities":
                data.add("pointActivity", pointActivities(storeId));
                break;
            case "storeSellerPromotionCodes":
                data.add("result", promotionCodes(storeId));
                break;
            default:
                data.add("promotions", promotions(store, vars));
        }
        return call.json(StoreCatalogue.wrap("data", data));
    }

    /** A partner store's product page (ESProductItem): the product's details and promotions, its store's e-coupons and point activities. */
    private static JsonObject itemPage(JsonObject p) {
        if (p == null) return notFound();
        String storeId = p.get("store").getAsString();
        JsonObject details = StoreCatalogue.productDetails(p);
        // the store's promotions that hold the product
        JsonArray ongoing = new JsonArray();
        for (JsonElement e : StoreCatalogue.store(storeId).getAsJsonArray("promotions")) {
            JsonObject promotion = e.getAsJsonObject();
            if (promotion.getAsJsonArray("products").contains(p.get("id"))) ongoing.add(StoreCatalogue.wrap("id", promotion.get("id")));
        }
        details.add("ongoingPromotions", ongoing);
        JsonObject item = StoreCatalogue.wrap("product", details);
        JsonObject status = new JsonObject();
        status.addProperty("activityStatus", "OnGoing");
        item.add("activities", coupons(storeId, status));
        item.add("pointActivities", StoreCatalogue.wrap("pointActivity", pointActivities(storeId)));
        return StoreCatalogue.wrap("data", StoreCatalogue.wrap("Result", item));
    }

    /** The GraphQL's answer for an unknown store: no data, a NOT_FOUND error. */
    private static JsonObject notFound() {
        JsonObject error = new JsonObject();
        error.addProperty("message", "data not found");
        error.add("extensions", StoreCatalogue.wrap("code", new com.google.gson.JsonPrimitive("NOT_FOUND")));
        JsonObject answer = StoreCatalogue.wrap("data", com.google.gson.JsonNull.INSTANCE);
        answer.add("errors", StoreGraphQL.array(error));
        return answer;
    }

    /** A product as ESProduct reads it. */
    private static JsonObject product(JsonObject p) {
        JsonObject o = StoreCatalogue.productSummary(p);
        o.remove("store");
        o.remove("categoryPath");
        return o;
    }

    /** A page (start from 1, count) of the store's promotions for the audience asked (none: its own), each with its products (ESPromotions). */
    private static JsonObject promotions(JsonObject store, JsonObject vars) {
        JsonArray all = new JsonArray();
        String audience = StoreCatalogue.text(vars, "audienceFilter");
        for (JsonElement e : store.getAsJsonArray("promotions")) {
            if (java.util.Objects.equals(audience, StoreCatalogue.text(e.getAsJsonObject(), "audience"))) all.add(e);
        }
        int start = vars.has("start") ? vars.get("start").getAsInt() : 1, count = vars.has("count") ? vars.get("count").getAsInt() : all.size();
        JsonArray page = new JsonArray();
        for (int i = start - 1; i >= 0 && i < all.size() && i < start - 1 + count; i++) {
            JsonObject promotion = all.get(i).getAsJsonObject(), o = new JsonObject();
            o.add("promotionId", promotion.get("id"));
            o.add("title", promotion.get("title"));
            o.add("name", promotion.get("title"));
            o.add("description", promotion.get("description"));
            o.add("promotionShortString", promotion.get("discount"));
            o.add("promotionType", promotion.get("type"));
            o.addProperty("startTime", String.valueOf(java.time.OffsetDateTime.parse(promotion.get("start").getAsString()).toEpochSecond()));
            o.addProperty("endTime", String.valueOf(java.time.OffsetDateTime.parse(promotion.get("end").getAsString()).toEpochSecond()));
            o.addProperty("status", "UnderProcess");
            o.add("storeId", store.get("id"));
            JsonArray products = new JsonArray();
            for (JsonElement id : promotion.getAsJsonArray("products")) {
                JsonObject p = StoreCatalogue.product(id.getAsString());
                if (p != null) products.add(product(p));
            }
            o.add("product", products);
            page.add(o);
        }
        JsonObject promotions = StoreCatalogue.wrap("promotion", page);
        promotions.addProperty("total", all.size());
        promotions.addProperty("count", page.size());
        promotions.addProperty("start", start);
        return promotions;
    }

    /** The store's records of one kind in data/shopping.json's "partnerStores" (none for a store not there). */
    private static JsonArray partnerRecords(String storeId, String kind) {
        JsonObject stores = ShoppingData.data().getAsJsonObject("partnerStores");
        JsonObject store = stores.has(storeId) ? stores.getAsJsonObject(storeId) : new JsonObject();
        return store.has(kind) ? store.getAsJsonArray(kind) : new JsonArray();
    }

    private static long seconds(JsonObject record, String name) {
        return java.time.OffsetDateTime.parse(record.get(name).getAsString()).toEpochSecond();
    }

    /** NotStart, OnGoing or Finished, from the record's start and end and the time now. */
    private static String status(JsonObject record) {
        long now = System.currentTimeMillis() / 1000;
        return now < seconds(record, "start") ? "NotStart" : now > seconds(record, "end") ? "Finished" : "OnGoing";
    }

    /** A page (start from 1, count) of the store's e-coupons in the asked status (StoreEcouponActivities). */
    private static JsonObject coupons(String storeId, JsonObject vars) {
        JsonArray all = new JsonArray();
        for (JsonElement e : partnerRecords(storeId, "ecoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (vars.has("activityStatus") && !status(c).equals(vars.get("activityStatus").getAsString())) continue;
            all.add(ecoupon(storeId, c));
        }
        int start = vars.has("start") ? vars.get("start").getAsInt() : 1, count = vars.has("count") ? vars.get("count").getAsInt() : all.size();
        JsonArray page = new JsonArray();
        for (int i = start - 1; i >= 0 && i < all.size() && i < start - 1 + count; i++) page.add(all.get(i));
        JsonObject activities = StoreCatalogue.wrap("activity", page);
        activities.addProperty("total", all.size());
        activities.addProperty("hiddenCount", 0);
        return activities;
    }

    /** An e-coupon as StoreECouponActivity and StoreCoupon read it; its link's "s" is the key that receives it (its id). */
    private static JsonObject ecoupon(String storeId, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("activityId", c.get("id"));
        o.addProperty("storeId", storeId);
        o.addProperty("status", status(c));
        o.add("title", c.get("title"));
        o.add("name", c.get("title"));
        o.addProperty("money", c.get("money").getAsString());
        o.add("subType", c.get("type"));
        o.addProperty("shoppingPrice", c.get("minimum").getAsString());
        for (String time : new String[] {"activity", "validity"}) {
            o.addProperty(time + "StartTime", String.valueOf(seconds(c, "start")));
            o.addProperty(time + "EndTime", String.valueOf(seconds(c, "end")));
        }
        o.add("issuedCount", c.get("issued"));
        o.add("maxIssuedCount", c.get("max"));
        o.addProperty("link", "https://m.shop.example/ystore/" + storeId + "/ecoupon?s=" + c.get("id").getAsString());
        return o;
    }

    /** The partner stores' e-coupon that the key receives, or null. */
    static JsonObject ecoupon(String key) {
        for (java.util.Map.Entry<String, JsonElement> store : ShoppingData.data().getAsJsonObject("partnerStores").entrySet()) {
            for (JsonElement e : partnerRecords(store.getKey(), "ecoupons")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(key)) return ecoupon(store.getKey(), e.getAsJsonObject());
            }
        }
        return null;
    }

    /** A coupon received by its key (StoreApiResponse, in the GraphQL answer's data): refused ("fail") when unknown, all issued or already received by the user. */
    private static JsonObject receive(ShoppingAccount.Shopper shopper, String key) {
        JsonObject coupon = key == null ? null : ecoupon(key);
        String refused = shopper == null ? "not signed in" : coupon == null ? "coupon not found"
                : coupon.get("issuedCount").getAsInt() >= coupon.get("maxIssuedCount").getAsInt() ? "all issued"
                : !shopper.storeCoupons.add(key) ? "already received" : null;
        JsonObject response = new JsonObject();
        response.addProperty("Status", refused == null ? "ok" : "fail");
        response.add("Result", StoreCatalogue.wrap("Message", new com.google.gson.JsonPrimitive(refused == null ? "ok" : refused)));
        return StoreCatalogue.wrap("data", StoreCatalogue.wrap("Response", response));
    }

    /** The store's point activities (ESPointActivity). */
    private static JsonArray pointActivities(String storeId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : partnerRecords(storeId, "pointActivities")) {
            JsonObject a = e.getAsJsonObject(), o = new JsonObject();
            o.add("activityId", a.get("id"));
            o.addProperty("storeId", storeId);
            o.add("title", a.get("title"));
            o.add("subType", a.get("type"));
            o.addProperty("status", status(a));
            o.add("rule", a.get("rule"));
            o.addProperty("activityStartTime", seconds(a, "start"));
            o.addProperty("activityEndTime", seconds(a, "end"));
            list.add(o);
        }
        return list;
    }

    /** The store's shown promotion codes (StorePromotionCodes' campaigns). */
    private static JsonObject promotionCodes(String storeId) {
        JsonArray campaigns = new JsonArray();
        for (JsonElement e : partnerRecords(storeId, "promotionCodes")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            o.add("campaignId", c.get("id"));
            o.addProperty("storeId", storeId);
            o.add("code", c.get("code"));
            o.add("title", c.get("title"));
            o.add("detail", c.get("detail"));
            o.add("discountDescription", c.get("discount"));
            o.add("groupType", c.get("group"));
            o.addProperty("startTime", seconds(c, "start"));
            o.addProperty("endTime", seconds(c, "end"));
            o.addProperty("isShow", true);
            campaigns.add(o);
        }
        JsonObject result = StoreCatalogue.wrap("campaigns", campaigns);
        result.addProperty("resultsTotal", campaigns.size());
        return result;
    }
}
