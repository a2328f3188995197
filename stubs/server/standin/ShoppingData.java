/*
 * The shopping property's catalogue for its stand-in services (ShoppingGraphQL, ShoppingPrism, ShoppingRushBuy,
 * ShoppingMapi): data/shopping.json read once, with the look-ups and the JSON pieces that those services share. A
 * product's "gdid" is its id as the program knows it (six to eight digits); "id" is the record's own key.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class ShoppingData {

    static final String SHOP = "https://m.shop.example/";
    static final String IMAGES = "https://static.shop.example/img/";

    private static JsonObject data;

    private ShoppingData() {
    }

    static synchronized JsonObject data() {
        if (data == null) data = StandIn.data("shopping.json").getAsJsonObject();
        return data;
    }

    static List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }

    static List<JsonObject> products() {
        return list("products");
    }

    static List<JsonObject> products(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products()) if (filter.test(p)) list.add(p);
        return list;
    }

    /** A product by the program's id (gdid) or the record's id; null for none. */
    static JsonObject product(String id) {
        if (id == null) return null;
        for (JsonObject p : products()) if (id.equals(s(p, "gdid")) || id.equals(s(p, "id"))) return p;
        return null;
    }

    /** The top-level categories. */
    static List<JsonObject> categories() {
        return list("categories");
    }

    /** A category of either level by id; null for none. */
    static JsonObject category(String id) {
        for (JsonObject c : categories()) {
            if (c.get("id").getAsString().equals(id)) return c;
            for (JsonElement child : c.getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsString().equals(id)) return child.getAsJsonObject();
            }
        }
        return null;
    }

    /** The top-level category that holds a sub-category (or is the category itself). */
    static JsonObject topCategory(String id) {
        for (JsonObject c : categories()) {
            if (c.get("id").getAsString().equals(id)) return c;
            for (JsonElement child : c.getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsString().equals(id)) return c;
            }
        }
        return null;
    }

    /** Whether the product sits in the category (of either level). */
    static boolean inCategory(JsonObject product, String categoryId) {
        String cat = s(product, "category");
        if (cat.equals(categoryId)) return true;
        JsonObject top = topCategory(cat);
        return top != null && s(top, "id").equals(categoryId);
    }

    static JsonObject store(String id) {
        for (JsonObject s : list("stores")) if (s(s, "id").equals(id) || id.equals(s(s, "catId"))) return s;
        return null;
    }

    static List<JsonObject> flagshipStores() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : list("stores")) if (s.has("flagship") && s.get("flagship").getAsBoolean()) list.add(s);
        return list;
    }

    static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean flag(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.getAsBoolean();
    }

    static String gdid(JsonObject product) {
        return s(product, "gdid");
    }

    static String image(String id) {
        return IMAGES + id + ".jpg";
    }

    static String itemUrl(JsonObject product) {
        return SHOP + "gdsale/gdsale.asp?gdid=" + gdid(product);
    }

    static String categoryUrl(String categoryId) {
        return SHOP + "category/" + categoryId;
    }

    static int discount(JsonObject product) {
        int list = i(product, "listPrice");
        return list == 0 ? 0 : Math.round(100f * (list - i(product, "price")) / list);
    }

    /** Products whose names hold every word of the keyword, ignoring case. */
    static boolean matches(JsonObject product, String keyword) {
        String name = s(product, "name").toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (!name.contains(word)) return false;
        return true;
    }

    /** A page of a list: from offset, at most limit items. */
    static <T> List<T> page(List<T> list, int offset, int limit) {
        if (offset >= list.size() || limit <= 0) return new ArrayList<>();
        return new ArrayList<>(list.subList(Math.max(0, offset), Math.min(list.size(), offset + limit)));
    }

    static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static int integer(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The "variables" of a GraphQL-style request body. */
    static JsonObject variables(StandIn.Call call) {
        JsonObject body = call.json();
        return body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : body;
    }
}
