/*
 * Stand-in for the shopping property's recommendation API, Prism (prism.shop.example, /api/prism/v2/...): popular
 * items, the "you may like" stream (by category, a page at a time) and the signed-in user's browsing history, computed
 * from data/shopping.json (ShoppingData); the items recommended for an item are SearchPrism's.
 */
package standin;

import static standin.ShoppingData.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ShoppingPrism implements StandIn.Service {

    private static final String PREFIX = "/api/prism/v2/";

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals("prism.shop.example") || !call.path.startsWith(PREFIX)) return false;
        String path = call.path.substring(PREFIX.length());
        int offset = integer(call.query.get("offset"), 0);
        int limit = integer(call.query.get("limit"), 20);
        if (path.equals("popularItems") && call.method.equals("GET")) {
            List<JsonObject> top = products();
            top.sort(Comparator.comparingInt((JsonObject p) -> i(p, "sold")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject p : page(top, 0, limit)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", gdid(p));
                item.addProperty("title", s(p, "name"));
                item.addProperty("price", String.valueOf(i(p, "price")));
                item.addProperty("imageUrl", image(s(p, "id")));
                item.addProperty("url", itemUrl(p));
                items.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("popularItems", items);
            answer.addProperty("resultsTotal", top.size());
            return call.json(answer);
        }
        if (path.equals("streamWithAds") && call.method.equals("GET")) {
            String catIds = call.query.get("catIds");
            List<JsonObject> stream = products(p -> {
                if (catIds == null || catIds.isEmpty()) return true;
                for (String id : catIds.split(",")) if (inCategory(p, id.trim())) return true;
                return false;
            });
            return call.json(result(page(stream, offset, limit), stream.size(), call.query.get("stream")));
        }
        if (path.startsWith("browsingHistory")) {
            ShoppingAccount.Shopper shopper = ShoppingAccount.shopper(call);
            if (shopper == null) return call.reply(401, "application/json", error(401, "sign in first").toString());
            if (call.method.equals("DELETE")) {
                String id = path.startsWith("browsingHistory/") ? path.substring("browsingHistory/".length()) : null;
                synchronized (shopper) {
                    if (id == null) shopper.browsed.clear();
                    else if (!shopper.browsed.remove(id)) return call.reply(404, "application/json", error(404, "not in the history").toString());
                }
                return call.reply(200, "application/json", "{}");
            }
            List<JsonObject> seen = new ArrayList<>();
            synchronized (shopper) {
                for (String id : shopper.browsed) seen.add(product(id));
            }
            return call.json(result(page(seen, offset, limit), seen.size(), "history"));
        }
        return false;
    }

    static JsonObject result(List<JsonObject> products, int total, String request) {
        JsonArray list = new JsonArray();
        for (JsonObject p : products) list.add(utherProduct(p));
        JsonObject answer = new JsonObject();
        answer.addProperty("_req", "req-" + (request == null ? "prism" : request) + "-" + total);
        answer.addProperty("ccode", "shopping");
        answer.addProperty("hitCount", total);
        answer.add("products", list);
        return answer;
    }

    static JsonObject error(int code, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.add("detail", details);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    /** A product as the search and recommendation services list it. */
    static JsonObject utherProduct(JsonObject p) {
        JsonObject top = topCategory(s(p, "category"));
        JsonObject u = new JsonObject();
        u.addProperty("productId", gdid(p));
        u.addProperty("title", s(p, "name"));
        u.addProperty("cat0", s(top, "id"));
        u.addProperty("cat1", s(p, "category"));
        u.addProperty("price", String.valueOf(i(p, "price")));
        u.addProperty("listPrice", String.valueOf(i(p, "listPrice")));
        u.addProperty("discountPercent", discount(p));
        u.addProperty("buyCount", String.valueOf(i(p, "sold")));
        u.addProperty("image", image(s(p, "id")));
        u.addProperty("imgUri", image(s(p, "id")));
        JsonObject multi = new JsonObject();
        multi.addProperty("url_large", image(s(p, "id")));
        multi.addProperty("xy_large", "600x600");
        multi.addProperty("url_small", image(s(p, "id")));
        multi.addProperty("xy_small", "300x300");
        JsonArray images = new JsonArray();
        images.add(multi);
        u.add("multiImages", images);
        u.addProperty("itemUrl", itemUrl(p));
        u.addProperty("property", "5");
        u.addProperty("exposureStatus", i(p, "stock") > 0 ? "50" : "70");
        JsonArray delivery = new JsonArray();
        List<String> types = new ArrayList<>(List.of("1"));
        if (flag(p, "fast")) types.add("3");
        for (String t : types) {
            JsonObject item = new JsonObject();
            item.addProperty("item", t);
            delivery.add(item);
        }
        u.add("deliverType", delivery);
        JsonObject store = store(s(p, "store"));
        u.addProperty("storeName", s(store, "name"));
        return u;
    }
}
