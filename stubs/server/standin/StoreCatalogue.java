/*
 * The store property's catalogue for its stand-in services (StoreGraphQL, StorePrism): data/store.json's categories,
 * stores and products, written in the forms that the ecstore models read (ECProduct, ECProductDetails, ECStore).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StoreCatalogue {

    private static JsonObject data;

    private StoreCatalogue() {
    }

    static synchronized JsonObject data() {
        if (data == null) data = StandIn.data("store.json").getAsJsonObject();
        return data;
    }

    static List<JsonObject> all(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray(kind)) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject find(String kind, String id) {
        return find(kind, id, "id");
    }

    static JsonObject find(String kind, String value, String field) {
        for (JsonObject o : all(kind)) if (o.get(field).getAsString().equals(value)) return o;
        return null;
    }

    /** A picture's address (the stand-in has none: it answers 404, and the screens show their placeholders). */
    static String image(String name) {
        return "https://images.example/store/" + name + ".png";
    }

    /**
     * The products that a search's variables ask for (keyword in the name, storeIds, categoryIds of either level,
     * productIds, price range), sorted (sortBy price, sortOrder) and paged (start, 1-based, and count), as ECProducts.
     */
    static JsonObject search(JsonObject vars) {
        String keyword = text(vars, "keyword");
        List<String> stores = list(vars, "storeIds");
        List<String> categories = list(vars, "categoryIds");
        List<String> ids = list(vars, "productIds");
        int min = Integer.parseInt(text(vars, "minPrice") == null ? "0" : text(vars, "minPrice"));
        int max = Integer.parseInt(text(vars, "maxPrice") == null ? "" + Integer.MAX_VALUE : text(vars, "maxPrice"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : all("products")) {
            String category = p.get("category").getAsString();
            if (keyword != null && !p.get("name").getAsString().toLowerCase().contains(keyword.toLowerCase())) continue;
            if (stores != null && !stores.contains(p.get("store").getAsString())) continue;
            if (categories != null && !categories.contains(category) && !categories.contains(parentCategory(category))) continue;
            if (ids != null && !ids.contains(p.get("id").getAsString())) continue;
            int price = p.get("price").getAsInt();
            if (price < min || price > max) continue;
            found.add(p);
        }
        if ("price".equals(text(vars, "sortBy"))) {
            found.sort((a, b) -> a.get("price").getAsInt() - b.get("price").getAsInt());
            if ("desc".equals(text(vars, "sortOrder"))) java.util.Collections.reverse(found);
        }
        int start = Math.max(0, Integer.parseInt(text(vars, "start") == null ? "1" : text(vars, "start")) - 1);
        int count = Integer.parseInt(text(vars, "count") == null ? "20" : text(vars, "count"));
        JsonArray products = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + count); i++) products.add(productSummary(found.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("total", found.size());
        o.add("product", products);
        return o;
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static List<String> list(JsonObject o, String name) {
        String value = text(o, name);
        return value == null ? null : java.util.Arrays.asList(value.split(","));
    }

    static JsonObject product(String id) {
        return find("products", id);
    }

    static JsonObject store(String id) {
        return find("stores", id);
    }

    static List<JsonObject> productsOf(String storeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : all("products")) if (p.get("store").getAsString().equals(storeId)) list.add(p);
        return list;
    }

    /** A product as ECProduct reads it (lists, cards). */
    static JsonObject productSummary(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.get("id").getAsString());
        o.addProperty("productName", p.get("name").getAsString());
        o.addProperty("price", p.get("price").getAsString());
        o.addProperty("listPrice", p.get("listPrice").getAsString());
        o.addProperty("marketPrice", p.get("listPrice").getAsInt());
        o.addProperty("productStatus", p.get("stock").getAsInt() > 0 ? "Online" : "OnlineNostock");
        o.addProperty("storeId", p.get("store").getAsString());
        o.add("store", storeSummary(store(p.get("store").getAsString())));
        JsonObject path = new JsonObject();
        path.add("categoryId", StoreGraphQL.array(new com.google.gson.JsonPrimitive("0"),
                new com.google.gson.JsonPrimitive(parentCategory(p.get("category").getAsString())),
                p.get("category")));
        o.add("categoryPath", path);
        List<JsonObject> reviews = reviewsOf(p.get("id").getAsString());
        double sum = 0;
        for (JsonObject r : reviews) sum += r.get("rating").getAsInt();
        o.addProperty("rating", reviews.isEmpty() ? 0 : sum / reviews.size());
        o.addProperty("ratingCount", reviews.size());
        o.addProperty("qnaReplyCount", questionsOf(p.get("id").getAsString()).size());
        return o;
    }

    /** A product as the product page's ECProductDetails reads it: the summary with its specs, stock and description. */
    static JsonObject productDetails(JsonObject p) {
        JsonObject o = productSummary(p);
        o.addProperty("categoryId", p.get("category").getAsInt());
        o.addProperty("maxBuyNum", Math.max(1, Math.min(5, p.get("stock").getAsInt())));
        o.addProperty("shortDescription", p.get("description").getAsString());
        o.addProperty("longDescription", p.get("description").getAsString());
        JsonArray bins = new JsonArray();
        int sum = 0;
        for (int rating = 1; rating <= 5; rating++) {
            int count = 0;
            for (JsonObject r : reviewsOf(p.get("id").getAsString())) if (r.get("rating").getAsInt() == rating) count++;
            JsonObject bin = new JsonObject();
            bin.addProperty("rating", rating);
            bin.addProperty("count", count);
            bins.add(bin);
            sum += rating * count;
        }
        JsonObject histograms = new JsonObject();
        histograms.addProperty("sum", sum);
        histograms.add("count", o.get("ratingCount"));
        histograms.add("bins", bins);
        o.add("ratingHistograms", histograms);
        JsonArray dimensions = new JsonArray();
        List<List<JsonObject>> choices = new ArrayList<>();
        int dimensionId = 0;
        for (JsonElement s : p.getAsJsonArray("specs")) {
            JsonObject spec = s.getAsJsonObject();
            JsonObject dimension = new JsonObject();
            dimension.addProperty("specDimensionId", ++dimensionId);
            dimension.addProperty("specDimensionName", spec.get("name").getAsString());
            JsonArray descriptions = new JsonArray();
            List<JsonObject> options = new ArrayList<>();
            int descriptionId = 0;
            for (JsonElement option : spec.getAsJsonArray("options")) {
                JsonObject description = new JsonObject();
                description.addProperty("descriptionId", dimensionId * 100 + ++descriptionId);
                description.addProperty("name", option.getAsString());
                descriptions.add(description);
                JsonObject chosen = new JsonObject();
                chosen.addProperty("specDimensionId", dimensionId);
                chosen.add("description", description);
                options.add(chosen);
            }
            dimension.add("descriptions", wrap("description", descriptions));
            dimensions.add(dimension);
            choices.add(options);
        }
        if (dimensions.size() > 0) o.add("specDimensions", wrap("specDimension", dimensions));
        JsonArray specs = new JsonArray();
        List<List<JsonObject>> combinations = combinations(choices);
        int stock = p.get("stock").getAsInt();
        for (int i = 0; i < combinations.size(); i++) {
            JsonObject spec = new JsonObject();
            spec.addProperty("specId", i + 1);
            StringBuilder name = new StringBuilder();
            JsonArray chosen = new JsonArray();
            for (JsonObject c : combinations.get(i)) {
                if (name.length() > 0) name.append(',');
                name.append(c.getAsJsonObject("description").get("name").getAsString());
                chosen.add(c);
            }
            spec.addProperty("specDescription", name.toString());
            spec.addProperty("currentStock", stock / combinations.size() + (i == 0 ? stock % combinations.size() : 0));
            if (chosen.size() > 0) spec.add("dimensions", wrap("dimension", chosen));
            specs.add(spec);
        }
        o.add("specs", wrap("spec", specs));
        if (p.has("addons")) {
            JsonArray addons = new JsonArray();
            for (JsonElement a : p.getAsJsonArray("addons")) addons.add(wrap("productId", a.getAsJsonObject().get("id")));
            o.add("addons", wrap("addon", addons));
        }
        if (p.has("voucher")) {
            o.addProperty("productClass", "voucher");
            o.add("extraDescription", p.get("voucher"));
        }
        return o;
    }

    private static List<List<JsonObject>> combinations(List<List<JsonObject>> choices) {
        List<List<JsonObject>> result = new ArrayList<>();
        result.add(new ArrayList<>());
        for (List<JsonObject> options : choices) {
            List<List<JsonObject>> next = new ArrayList<>();
            for (List<JsonObject> partial : result) {
                for (JsonObject option : options) {
                    List<JsonObject> longer = new ArrayList<>(partial);
                    longer.add(option);
                    next.add(longer);
                }
            }
            result = next;
        }
        return result;
    }

    /** A store as ECStore reads it. */
    static JsonObject storeSummary(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("storeId", s.get("id").getAsString());
        o.addProperty("storeName", s.get("name").getAsString());
        o.addProperty("storeRatingScore", s.get("rating").getAsString());
        o.addProperty("ratingAvg", s.get("rating").getAsString());
        o.addProperty("storeRatingCount", s.get("ratingCount").getAsInt());
        o.addProperty("ratingPeople", s.get("ratingCount").getAsInt());
        o.addProperty("openDate", s.get("openDate").getAsString());
        o.addProperty("description", s.get("description").getAsString());
        o.addProperty("shortDescription", s.get("description").getAsString());
        o.addProperty("announcement", s.get("announcement").getAsString());
        o.addProperty("itemCount", productsOf(s.get("id").getAsString()).size());
        o.addProperty("isOpen", 1);
        if (s.has("productQna")) o.add("storeDisplayInfo", wrap("showProductQandA", s.get("productQna")));
        return o;
    }

    /** The questions asked on the product, newest first. */
    static List<JsonObject> questionsOf(String productId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : all("productQuestions")) if (q.get("product").getAsString().equals(productId)) list.add(q);
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return list;
    }

    /** The product's reviews, newest first. */
    static List<JsonObject> reviewsOf(String productId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : all("reviews")) if (r.get("product").getAsString().equals(productId)) list.add(r);
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return list;
    }

    /** A review as MyReview reads it. */
    static JsonObject review(JsonObject r) {
        JsonObject o = new JsonObject();
        o.add("id", r.get("id"));
        o.add("productId", r.get("product"));
        JsonObject product = product(r.get("product").getAsString());
        o.add("productTitle", product.get("name"));
        o.add("storeId", product.get("store"));
        o.add("nickname", r.get("nickname"));
        o.add("rating", r.get("rating"));
        o.add("content", r.get("content"));
        o.add("createTime", r.get("time"));
        o.add("updateTime", r.get("time"));
        o.add("updateTimeByUser", r.get("time"));
        JsonArray images = new JsonArray();
        if (r.has("photo")) {
            JsonObject image = new JsonObject();
            image.addProperty("fullSize", image("review-" + r.get("id").getAsString()));
            image.addProperty("smallSize", image("review-" + r.get("id").getAsString()));
            images.add(image);
        }
        o.add("images", images);
        return o;
    }

    /** How many users follow the store (keep it among their favourite stores). */
    static int followers(String storeId) {
        return StoreUsers.followers(storeId);
    }

    static String parentCategory(String categoryId) {
        for (JsonObject c : all("categories")) {
            for (JsonElement child : c.getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsString().equals(categoryId)) return c.get("id").getAsString();
            }
        }
        return categoryId;
    }

    static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }
}
