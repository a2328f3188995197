/*
 * Stand-in for the store property's recommendation API (prism.ec.example /api/prism/v2/...), as the ecstore PrismApi
 * reads it: products that viewers of a product also viewed (the search's product form), popular items. Computed from
 * the store catalogue (data/store.json).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Answers only GET calls to prism.ec.example under the v2 prefix, returning false for any other
 * call or path, and caps each list at the limit query value, 20 when absent. Also-viewed lists the
 * other products of the same store in catalogue order and is empty for an unknown id; popular
 * items are ordered by stock, largest first.
 */
public final class StorePrism implements StandIn.Service {

    private static final String PREFIX = "/api/prism/v2/";

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals("prism.ec.example") || !call.method.equals("GET") || !call.path.startsWith(PREFIX)) return false;
        String query = call.path.substring(PREFIX.length());
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        if (query.startsWith("recommendedItemsByItem/")) return call.json(alsoViewed(query.substring(query.indexOf('/') + 1), limit));
        if (query.equals("popularItems")) return call.json(popularItems(limit));
        return false;
    }

    /** The other products of the product's store, then those of its category's shelf. */
    private static JsonObject alsoViewed(String productId, int limit) {
        JsonObject product = StoreCatalogue.product(productId);
        JsonArray products = new JsonArray();
        if (product != null) {
            for (JsonObject p : StoreCatalogue.all("products")) {
                if (products.size() < limit && !p.equals(product) && p.get("store").equals(product.get("store"))) products.add(utherProduct(p));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ccode", "tw");
        answer.addProperty("hitCount", products.size());
        answer.add("products", products);
        return answer;
    }

    /** The products with the most stock first. */
    private static JsonObject popularItems(int limit) {
        JsonArray items = new JsonArray();
        StoreCatalogue.all("products").stream()
                .sorted((a, b) -> b.get("stock").getAsInt() - a.get("stock").getAsInt())
                .limit(limit)
                .forEach(p -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("ec_productid", p.get("id").getAsString());
                    item.addProperty("ec_title", p.get("name").getAsString());
                    item.addProperty("ec_price", p.get("price").getAsString());
                    item.addProperty("ec_item_url", "https://tw.shop.example/item/" + p.get("id").getAsString());
                    items.add(item);
                });
        JsonObject answer = new JsonObject();
        answer.addProperty("ccode", "tw");
        answer.addProperty("hit_count", items.size());
        answer.add("items", items);
        return answer;
    }

    /** A product in the search's (Uther) product form. */
    static JsonObject utherProduct(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.get("id").getAsString());
        o.addProperty("title", p.get("name").getAsString());
        o.addProperty("price", p.get("price").getAsString());
        o.addProperty("listPrice", p.get("listPrice").getAsString());
        o.addProperty("cat1", StoreCatalogue.parentCategory(p.get("category").getAsString()));
        o.addProperty("cat2", p.get("category").getAsString());
        o.addProperty("storeName", StoreCatalogue.store(p.get("store").getAsString()).get("name").getAsString());
        o.addProperty("seller", p.get("store").getAsString());
        o.addProperty("property", "3");
        o.addProperty("status", p.get("stock").getAsInt() > 0 ? "1" : "0");
        o.addProperty("itemUrl", "https://tw.shop.example/item/" + p.get("id").getAsString());
        return o;
    }
}
