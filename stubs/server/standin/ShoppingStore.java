/*
 * Stand-in for the store GraphQL queries that the shopping property's partner store pages post to its own host
 * (graphql.shop.example /app/store/v1/store, storeTemplate, storePromotionList with the store's "sid"), as
 * ecshopping's ESStore, StoreTemplate and ESPromotion read them. The stores, their products and promotions are the
 * store catalogue's (data/store.json, StoreCatalogue); an unknown store gets StoreGraphQL's not-found error.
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
        JsonObject store = StoreCatalogue.store(StoreCatalogue.text(vars, "sid"));
        String query = call.path.substring(PREFIX.length());
        if (!query.equals("store") && !query.equals("storeTemplate") && !query.equals("storePromotionList")) return false;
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
            default:
                data.add("promotions", promotions(store, vars));
        }
        return call.json(StoreCatalogue.wrap("data", data));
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
}
