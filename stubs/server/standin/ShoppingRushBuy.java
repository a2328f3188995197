/*
 * Stand-in for the shopping property's flash-sale API (rushbuy.shop.example, /api/rushbuy/v1/...): hourly sale
 * activities from the current hour on, each selling some of data/shopping.json's deal products at a fifth off, and a
 * flash-sale product by id; stock and status come from the catalogue and the clock.
 */
package standin;

import static standin.ShoppingData.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

final class ShoppingRushBuy implements StandIn.Service {

    private static final long HOUR = 3600_000L;

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals("rushbuy.shop.example") || !call.method.equals("GET")) return false;
        if (call.path.equals("/api/rushbuy/v1/activities")) {
            int limit = integer(call.query.get("limit"), 2);
            JsonArray activities = new JsonArray();
            long start = System.currentTimeMillis() / HOUR * HOUR;
            for (int k = 0; k < limit; k++) activities.add(activity(k, start + k * HOUR));
            JsonObject answer = new JsonObject();
            answer.add("activities", activities);
            answer.addProperty("resultsTotal", activities.size());
            return call.json(answer);
        }
        if (call.path.startsWith("/api/rushbuy/v1/products/")) {
            String id = call.path.substring("/api/rushbuy/v1/products/".length());
            List<JsonObject> deals = products(p -> flag(p, "deal"));
            long start = System.currentTimeMillis() / HOUR * HOUR;
            for (int n = 0; n < deals.size(); n++) {
                if (gdid(deals.get(n)).equals(id)) return call.json(product(deals.get(n), "act-" + (start / HOUR), start, n));
            }
            return call.reply(404, "application/json", "{\"error\":{\"code\":404,\"message\":\"no flash sale for " + id + "\"}}");
        }
        return false;
    }

    /** The k-th activity from now: the deal products whose place in the list falls to it. */
    private static JsonObject activity(int k, long start) {
        JsonObject a = new JsonObject();
        a.addProperty("id", "act-" + (start / HOUR));
        a.addProperty("actGroupId", "shopping_hourly_sale");
        a.addProperty("status", k == 0 ? "AVAILABLE" : "BEFORE_ACT");
        a.addProperty("imageUrl", image("flash-" + (start / HOUR)));
        a.addProperty("startTs", start);
        a.addProperty("endTs", start + HOUR);
        JsonArray products = new JsonArray();
        List<JsonObject> deals = products(p -> flag(p, "deal"));
        for (int n = 0; n < deals.size(); n++) {
            if (n % 2 == k % 2) products.add(product(deals.get(n), a.get("id").getAsString(), start, n));
        }
        a.add("products", products);
        return a;
    }

    private static JsonObject product(JsonObject p, String activityId, long start, int sort) {
        boolean started = System.currentTimeMillis() >= start;
        JsonObject f = new JsonObject();
        f.addProperty("actId", activityId);
        f.addProperty("property", "5");
        f.addProperty("propertyProductId", gdid(p));
        f.addProperty("id", gdid(p));
        f.addProperty("startTs", start);
        f.addProperty("endTs", start + HOUR);
        f.addProperty("status", !started ? "BEFORE_ACT" : i(p, "stock") > 0 ? "AVAILABLE" : "OUT_OF_STOCK");
        f.addProperty("promotionTitle", "Flash sale");
        f.addProperty("promotionPrice", String.valueOf(Math.round(i(p, "price") * 0.8)));
        f.addProperty("imageUrl", image(s(p, "id")));
        f.addProperty("inStockCount", i(p, "stock"));
        f.addProperty("totalStockCount", i(p, "stock") + i(p, "sold"));
        f.addProperty("title", s(p, "name"));
        f.addProperty("price", String.valueOf(i(p, "price")));
        f.addProperty("isHot", i(p, "sold") > 300);
        f.addProperty("sort", sort);
        return f;
    }
}
