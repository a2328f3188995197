/*
 * Stand-in for the store property's GraphQL API (graphql.ec.example: POST /app/store/v1/<query> with
 * {"variables": {...}}, answered as {"data": {...}}), as the ecstore GraphQLApi and its models read it. Answers are
 * computed from the store catalogue (data/store.json); an unknown id gets the API's not-found error.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

/**
 * Answers POST requests to graphql.ec.example whose path starts with /app/store/v1/ or
 * /app/store/v2/. It picks a handler by the last path segment and reads that handler's arguments
 * from the request's variables object, or from an empty object when there is none. Each handler
 * builds its JSON from StoreCatalogue lookups, renaming catalogue fields to the names the client
 * models read, and answer wraps a non-null result in a data object. A null result, as for an
 * unknown product, store, question or topic, becomes a reply with null data and a NOT_FOUND error.
 * Another host, method, path or query name returns false without writing a reply. The feed, review
 * and question handlers page their results in memory over the full list.
 */
public final class StoreGraphQL implements StandIn.Service {

    static final String HOST = "graphql.ec.example";
    private static final String PREFIX = "/app/store/v1/";
    private static final String PREFIX_2 = "/app/store/v2/";

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals(HOST) || !call.method.equals("POST") || !(call.path.startsWith(PREFIX) || call.path.startsWith(PREFIX_2))) return false;
        JsonObject vars = call.json().has("variables") ? call.json().getAsJsonObject("variables") : new JsonObject();
        JsonElement data;
        switch (call.path.substring(call.path.lastIndexOf('/') + 1)) {
            case "itemPageProduct":
                data = itemPageProduct(str(vars, "productId"));
                break;
            case "product":
            case "productDetails": {
                JsonObject product = StoreCatalogue.product(str(vars, "productId"));
                data = product == null ? null : StoreCatalogue.wrap("product", StoreCatalogue.productDetails(product));
                break;
            }
            case "productReview":
                data = result(StoreCatalogue.wrap("reviews", productReviews(vars)));
                break;
            case "productComment":
                data = StoreCatalogue.wrap("comments", comments(str(vars, "reviewId")));
                break;
            case "stores": {
                JsonArray stores = new JsonArray();
                for (String id : (str(vars, "storeIds") == null ? "" : str(vars, "storeIds")).split(",")) {
                    if (StoreCatalogue.store(id) != null) stores.add(StoreCatalogue.storeSummary(StoreCatalogue.store(id)));
                }
                data = StoreCatalogue.wrap("store", stores);
                break;
            }
            case "storeSellerPage":
                data = sellerPage(str(vars, "storeId"));
                break;
            case "storeAppFeed":
                data = result(diggerFeeds(vars));
                break;
            case "productAddons":
                data = addons(str(vars, "productIds"));
                break;
            case "storeProductQnAs":
                data = StoreCatalogue.product(str(vars, "productId")) == null ? null
                        : StoreCatalogue.wrap("getStoreProductQnAs", productQna(str(vars, "productId"), vars));
                break;
            case "storeStoreQnA":
                data = storeQna(str(vars, "storeId"), str(vars, "msgId"));
                break;
            case "storePurchasingInfo":
                data = notes(str(vars, "storeId"));
                break;
            case "storeZipcode":
                data = StoreCatalogue.wrap("zipcode", zipcodes());
                break;
            case "subCategories":
                data = StoreCatalogue.wrap("subCategories", subCategories(str(vars, "categoryId")));
                break;
            case "dsEntries":
                data = StoreCatalogue.wrap("entries", dsEntries());
                break;
            case "dsBanners":
                data = StoreCatalogue.wrap("dsBanners", banners());
                break;
            case "dsCategories":
                data = StoreCatalogue.wrap("dsCategories", dsCategories());
                break;
            case "storeTopicList":
                data = StoreCatalogue.wrap("topics", topics(str(vars, "moduleId"), str(vars, "topics")));
                break;
            case "storeTopicPage":
                data = topicPage(str(vars, "topic"));
                break;
            case "storeTopicProducts":
                data = StoreCatalogue.wrap("products", StoreCatalogue.search(vars));
                break;
            case "sellerSearchProducts":
            case "sellerSearchProductsStream":
            case "searchProductsByProductIds":
                data = StoreCatalogue.wrap("result", StoreCatalogue.wrap("products", StoreCatalogue.search(vars)));
                break;
            default:
                return false;
        }
        if (data == null) return call.json(notFound());
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return call.json(answer);
    }

    private static JsonObject notFound() {
        JsonObject error = new JsonObject();
        error.addProperty("message", "data not found");
        JsonObject extensions = new JsonObject();
        extensions.addProperty("code", "NOT_FOUND");
        error.add("extensions", extensions);
        JsonObject answer = new JsonObject();
        answer.add("data", null);
        answer.add("errors", array(error));
        return answer;
    }

    /** A page (start from 1, count) of the product's questions, newest first, each with the store's answer if any (ProductQna). */
    private static JsonObject productQna(String productId, JsonObject vars) {
        List<JsonObject> all = StoreCatalogue.questionsOf(productId);
        int start = vars.has("start") ? vars.get("start").getAsInt() : 1, count = vars.has("count") ? vars.get("count").getAsInt() : 10;
        JsonArray page = new JsonArray();
        for (int i = start - 1; i >= 0 && i < all.size() && i < start - 1 + count; i++) {
            JsonObject q = all.get(i), o = new JsonObject();
            o.add("msgId", q.get("id"));
            o.add("content", q.get("content"));
            o.add("maskedUserId", q.get("asker"));
            o.add("createTime", q.get("time"));
            if (q.has("answer")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("msgId", q.get("id").getAsString() + "-a");
                answer.add("content", q.get("answer"));
                answer.addProperty("createTime", q.get("time").getAsLong() + 3600);
                o.add("answers", StoreCatalogue.wrap("answer", array(answer)));
            }
            page.add(o);
        }
        JsonObject qna = StoreCatalogue.wrap("questions", StoreCatalogue.wrap("question", page));
        qna.addProperty("totalCount", all.size());
        return qna;
    }

    /** A question put to the store, with the store's answer and the store (StoreQna); null for an unknown store or question. */
    private static JsonObject storeQna(String storeId, String msgId) {
        JsonObject store = StoreCatalogue.store(storeId);
        if (store == null) return null;
        for (JsonElement e : store.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (!q.get("id").getAsString().equals(msgId)) continue;
            long time = java.time.OffsetDateTime.parse(q.get("time").getAsString()).toEpochSecond();
            JsonObject question = new JsonObject();
            question.add("msgId", q.get("id"));
            question.add("title", q.get("title"));
            question.add("content", q.get("content"));
            question.addProperty("createTime", time);
            JsonArray answers = new JsonArray();
            if (q.has("reply")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("msgId", msgId + "-a");
                answer.add("content", q.get("reply"));
                answer.addProperty("createTime", time + 3600);
                answers.add(answer);
            }
            question.add("answers", StoreCatalogue.wrap("answer", answers));
            JsonObject qna = new JsonObject();
            qna.add("qna", question);
            qna.add("store", StoreCatalogue.storeSummary(store));
            return StoreCatalogue.wrap("storeQna", qna);
        }
        return null;
    }

    private static JsonObject itemPageProduct(String productId) {
        JsonObject product = StoreCatalogue.product(productId);
        if (product == null) return null;
        JsonObject page = new JsonObject();
        page.add("product", StoreCatalogue.productDetails(product));
        return result(page);
    }

    /** A product in the store search's form (SearchProductConverter). */
    static JsonObject searchProduct(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("propertyCode", "3");
        o.add("productId", p.get("id"));
        o.add("title", p.get("name"));
        o.addProperty("currentPrice", p.get("price").getAsString());
        o.addProperty("marketPrice", p.get("listPrice").getAsString());
        o.addProperty("productURL", "https://tw.shop.example/item/" + p.get("id").getAsString());
        o.addProperty("ratingScore", 0);
        o.addProperty("ratingCount", 0);
        JsonArray flags = new JsonArray();
        if (p.get("stock").getAsInt() == 0) flags.add("SOLD_OUT");
        o.add("flags", flags);
        return o;
    }

    /**
     * A store's page (booth): the store, its products as its selling chart, its promotions. A store that is not (or
     * no longer) open comes as a closed booth.
     */
    private static JsonObject sellerPage(String storeId) {
        JsonObject store = StoreCatalogue.store(storeId);
        JsonObject booth = new JsonObject();
        booth.addProperty("id", storeId);
        if (store == null) {
            booth.addProperty("isOpen", false);
            return StoreCatalogue.wrap("booth", booth);
        }
        booth.addProperty("storeName", store.get("name").getAsString());
        booth.addProperty("shortDescription", store.get("description").getAsString());
        booth.addProperty("announcement", store.get("announcement").getAsString());
        booth.addProperty("followerCount", String.valueOf(StoreCatalogue.followers(storeId)));
        booth.addProperty("isOpen", true);
        booth.addProperty("isSuperior", false);
        booth.addProperty("openDate", store.get("openDate").getAsString());
        booth.add("isFavorite", new com.google.gson.JsonPrimitive(false));
        JsonObject rating = new JsonObject();
        rating.add("ratingAverage", store.get("rating"));
        booth.add("ratingScore", rating);
        booth.add("iconImg", StoreCatalogue.wrap("md", StoreCatalogue.wrap("src", new com.google.gson.JsonPrimitive(StoreCatalogue.image(storeId)))));
        JsonArray products = new JsonArray();
        for (JsonObject p : StoreCatalogue.productsOf(storeId)) products.add(searchProduct(p));
        JsonObject charts = new JsonObject();
        charts.addProperty("id", "5");
        charts.add("products", products);
        booth.add("storeTemplate", StoreCatalogue.wrap("module", StoreCatalogue.wrap("productSaleModule", array(charts))));
        JsonObject page = new JsonObject();
        page.add("booth", booth);
        JsonArray promotions = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("promotions")) {
            JsonObject promotion = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("title", promotion.get("title"));
            o.add("description", promotion.get("description"));
            o.add("discountDescription", promotion.get("discount"));
            o.add("promotionShortString", promotion.get("discount"));
            o.add("startTime", promotion.get("start"));
            o.add("endTime", promotion.get("end"));
            o.addProperty("url", "/store/" + storeId + "/pricePromo?promotion_id=" + promotion.get("id").getAsString());
            promotions.add(o);
        }
        page.add("promos", StoreCatalogue.wrap("promotion", promotions));
        return page;
    }

    /**
     * The promotion digger's feed (also a store page's promotion tab): for the stores asked for (storeIds, or all), a
     * PROMOTION feed for each promotion (with one of the tags asked for), an ECOUPON feed for each coupon and a
     * POINTS_EVENT feed for each point event (of the contentSubTypes asked for), of the contentTypes asked for, with
     * products in the category asked for; 20 a page from offset.
     */
    static JsonObject diggerFeeds(JsonObject vars) {
        String types = StoreCatalogue.text(vars, "contentTypes");
        String storeIds = StoreCatalogue.text(vars, "storeIds");
        String category = StoreCatalogue.text(vars, "categoryIds");
        JsonArray items = new JsonArray();
        JsonArray stores = new JsonArray();
        for (JsonObject store : StoreCatalogue.all("stores")) {
            String storeId = store.get("id").getAsString();
            if (storeIds != null && !java.util.Arrays.asList(storeIds.split(",")).contains(storeId)) continue;
            JsonObject summary = StoreCatalogue.storeSummary(store);
            summary.addProperty("iconUrl", StoreCatalogue.image(storeId));
            JsonArray top = new JsonArray();
            for (JsonObject product : StoreCatalogue.productsOf(storeId)) top.add(StoreCatalogue.productSummary(product));
            summary.add("topProducts", top);
            stores.add(summary);
            for (String type : new String[] {"PROMOTION", "ECOUPON", "POINTS_EVENT"}) {
                if (types != null && !java.util.Arrays.asList(types.split(",")).contains(type)) continue;
                String kind = type.equals("PROMOTION") ? "promotions" : type.equals("ECOUPON") ? "coupons" : "pointEvents";
                for (JsonElement e : store.has(kind) ? store.getAsJsonArray(kind) : new JsonArray()) {
                    JsonObject promotion = e.getAsJsonObject();
                    if (category != null && !inCategory(promotion, category)) continue;
                    if (type.equals("PROMOTION") && !oneOf(StoreCatalogue.text(vars, "tags"), promotion.getAsJsonArray("tags"))) continue;
                    if (!type.equals("PROMOTION") && !oneOf(StoreCatalogue.text(vars, "contentSubTypes"), promotion.get("subType"))) continue;
                    JsonObject feed = new JsonObject();
                    feed.addProperty("storeId", storeId);
                    feed.add("time", promotion.get("start"));
                    feed.addProperty("contentType", type);
                    JsonObject content = new JsonObject();
                    if (type.equals("PROMOTION")) content.add("promotion", promotion(storeId, promotion));
                    else content.add(type.equals("ECOUPON") ? "ecouponActivity" : "pointActivity", activity(storeId, promotion));
                    JsonArray products = new JsonArray();
                    for (JsonElement id : promotion.getAsJsonArray("products")) {
                        products.add(StoreCatalogue.productSummary(StoreCatalogue.product(id.getAsString())));
                    }
                    content.add("products", products);
                    feed.add("content", content);
                    items.add(feed);
                }
            }
        }
        int offset = Integer.parseInt(StoreCatalogue.text(vars, "offset") == null ? "0" : StoreCatalogue.text(vars, "offset"));
        int count = Integer.parseInt(StoreCatalogue.text(vars, "count") == null ? "20" : StoreCatalogue.text(vars, "count"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + count); i++) page.add(items.get(i));
        JsonObject feeds = new JsonObject();
        feeds.add("stores", stores);
        feeds.addProperty("totalItems", items.size());
        if (offset + count < items.size()) feeds.addProperty("nextOffset", String.valueOf(offset + count));
        feeds.add("items", page);
        return feeds;
    }

    /** Whether nothing is asked for (asked: comma-separated), or the given value (or one of the given values) is asked for. */
    private static boolean oneOf(String asked, JsonElement given) {
        if (asked == null) return true;
        if (given == null) return false;
        for (JsonElement value : given.isJsonArray() ? given.getAsJsonArray() : java.util.List.of(given)) {
            if (java.util.Arrays.asList(asked.split(",")).contains(value.getAsString())) return true;
        }
        return false;
    }

    /** A store's coupon (Coupon) or point event (ECPointActivityV2) as the digger's feed carries it. */
    private static JsonObject activity(String storeId, JsonObject event) {
        JsonObject o = new JsonObject();
        o.add("activityId", event.get("id"));
        o.add("title", event.get("title"));
        o.add("subType", event.get("subType"));
        o.add("money", event.get("money"));
        o.add("rule", event.get("rule"));
        o.add("activityStartTime", event.get("start"));
        o.add("activityEndTime", event.get("end"));
        o.addProperty("storeId", storeId);
        return o;
    }

    /** Whether one of the promotion's products is in the category (of either level). */
    private static boolean inCategory(JsonObject promotion, String categoryId) {
        for (JsonElement id : promotion.getAsJsonArray("products")) {
            String category = StoreCatalogue.product(id.getAsString()).get("category").getAsString();
            if (category.equals(categoryId) || StoreCatalogue.parentCategory(category).equals(categoryId)) return true;
        }
        return false;
    }

    /** A store's promotion as ECPromotion reads it. */
    static JsonObject promotion(String storeId, JsonObject promotion) {
        JsonObject o = new JsonObject();
        o.add("promotionId", promotion.get("id"));
        o.add("title", promotion.get("title"));
        o.add("description", promotion.get("description"));
        o.add("promotionType", promotion.get("type"));
        o.add("promotionShortString", promotion.get("discount"));
        o.add("startTime", promotion.get("start"));
        o.add("endTime", promotion.get("end"));
        o.addProperty("storeId", storeId);
        o.addProperty("status", "Online");
        o.addProperty("link", "https://tw.shop.example/store/" + storeId + "/pricePromo?promotion_id=" + promotion.get("id").getAsString());
        return o;
    }

    /**
     * A product's reviews (or the one of reviewId): those whose rating is in the range asked for ("min,max", either
     * end open), with photos when hasImage is 1, sorted by rating when asked for, else newest first; paged (start, 1-based, and count).
     */
    private static JsonObject productReviews(JsonObject vars) {
        String[] range = (StoreCatalogue.text(vars, "rating") == null ? "," : StoreCatalogue.text(vars, "rating")).split(",", -1);
        int min = range[0].isEmpty() ? 0 : Integer.parseInt(range[0]);
        int max = range.length < 2 || range[1].isEmpty() ? 5 : Integer.parseInt(range[1]);
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject r : StoreCatalogue.reviewsOf(str(vars, "productId"))) {
            int rating = r.get("rating").getAsInt();
            if (rating < min || rating > max || ("1".equals(str(vars, "hasImage")) && !r.has("photo"))) continue;
            if (str(vars, "reviewId") != null && !str(vars, "reviewId").equals(r.get("id").getAsString())) continue;
            found.add(r);
        }
        if ("rating".equals(str(vars, "sortBy"))) found.sort((a, b) -> b.get("rating").getAsInt() - a.get("rating").getAsInt());
        int start = Math.max(0, Integer.parseInt(StoreCatalogue.text(vars, "start") == null ? "1" : StoreCatalogue.text(vars, "start")) - 1);
        int count = Integer.parseInt(StoreCatalogue.text(vars, "count") == null ? "20" : StoreCatalogue.text(vars, "count"));
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + count); i++) list.add(StoreCatalogue.review(found.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("total", found.size());
        o.addProperty("count", list.size());
        o.add("review", list);
        return o;
    }

    /** The comments on a review: the store's reply. */
    private static JsonObject comments(String reviewId) {
        JsonArray list = new JsonArray();
        JsonObject review = StoreCatalogue.find("reviews", reviewId);
        if (review != null && review.has("reply")) {
            JsonObject store = StoreCatalogue.store(StoreCatalogue.product(review.get("product").getAsString()).get("store").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("id", reviewId + "-reply");
            o.addProperty("reviewId", reviewId);
            o.add("content", review.get("reply"));
            o.addProperty("commentType", "Seller");
            o.add("storeId", store.get("id"));
            o.add("storeName", store.get("name"));
            o.addProperty("createTime", review.get("time").getAsLong() + 3600);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.add("comment", list);
        return o;
    }

    /** The add-on products asked for, each at its add-on price (what a product's add-on offer gives), as Addons reads them. */
    static JsonObject addons(String productIds) {
        JsonArray list = new JsonArray();
        for (String id : productIds.split(",")) {
            JsonObject addon = StoreCatalogue.product(id);
            if (addon == null) continue;
            JsonObject o = new JsonObject();
            o.add("productId", addon.get("id"));
            o.add("productName", addon.get("name"));
            o.addProperty("price", addon.get("price").getAsString());
            for (JsonObject p : StoreCatalogue.all("products")) {
                if (!p.has("addons")) continue;
                for (JsonElement e : p.getAsJsonArray("addons")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(id)) o.addProperty("price", e.getAsJsonObject().get("price").getAsString());
                }
            }
            list.add(o);
        }
        return StoreCatalogue.wrap("products", list);
    }

    /** A store's shopping notes (purchasing info). */
    private static JsonObject notes(String storeId) {
        JsonObject store = StoreCatalogue.store(storeId);
        if (store == null) return null;
        JsonArray list = new JsonArray();
        int id = 0;
        for (JsonElement e : store.getAsJsonArray("notes")) {
            JsonObject note = e.getAsJsonObject().deepCopy();
            note.addProperty("noteId", ++id);
            list.add(note);
        }
        return StoreCatalogue.wrap("shoppingNotes", StoreCatalogue.wrap("shoppingNote", list));
    }

    /** The categories under a category ("0": the first level). */
    private static JsonArray subCategories(String categoryId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : StoreCatalogue.all("categories")) {
            String id = c.get("id").getAsString();
            if ("0".equals(categoryId)) list.add(category(c, "1", "0", false));
            if (id.equals(categoryId)) {
                for (JsonElement child : c.getAsJsonArray("children")) list.add(category(child.getAsJsonObject(), "2", id, true));
            }
        }
        return list;
    }

    private static JsonObject category(JsonObject c, String level, String parent, boolean leaf) {
        JsonObject o = new JsonObject();
        o.add("categoryId", c.get("id"));
        o.add("name", c.get("name"));
        o.addProperty("level", level);
        o.addProperty("parentCategoryId", parent);
        o.addProperty("isLeaf", leaf);
        return o;
    }

    /** The cities and their districts (postal codes). */
    private static JsonObject zipcodes() {
        JsonArray cities = new JsonArray();
        JsonArray zips = new JsonArray();
        for (JsonObject city : StoreCatalogue.all("cities")) {
            JsonObject c = new JsonObject();
            c.add("cityId", city.get("id"));
            c.add("cityName", city.get("name"));
            cities.add(c);
            for (JsonElement e : city.getAsJsonArray("districts")) {
                JsonObject z = new JsonObject();
                z.add("zipCode", e.getAsJsonObject().get("zip"));
                z.add("zipCodeName", e.getAsJsonObject().get("name"));
                z.add("cityId", city.get("id"));
                zips.add(z);
            }
        }
        JsonObject o = new JsonObject();
        o.add("cities", cities);
        o.add("zips", zips);
        return o;
    }

    /** The discovery feed's entries: a shortcut to each store, and the hot topics. */
    private static JsonObject dsEntries() {
        JsonArray entries = new JsonArray();
        for (JsonObject store : StoreCatalogue.all("stores")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("dsIcon", StoreCatalogue.image(store.get("id").getAsString()));
            entry.addProperty("dsWording", store.get("name").getAsString());
            entry.addProperty("dsLink", "yecstore://store/" + store.get("id").getAsString());
            entries.add(entry);
        }
        JsonArray topics = new JsonArray();
        for (JsonObject topic : StoreCatalogue.all("topics")) {
            JsonObject o = new JsonObject();
            o.addProperty("hotTopicImage", StoreCatalogue.image(topic.get("name").getAsString()));
            o.addProperty("hotTopicTitle", topic.get("title").getAsString());
            o.addProperty("hotTopicSubtitle", topic.get("subtitle").getAsString());
            o.addProperty("hotTopicLink", "yecstore://app/topic/" + topic.get("name").getAsString());
            topics.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("entries", entries);
        o.addProperty("topicsHeadline", "Hot topics");
        o.add("topics", topics);
        return o;
    }

    /** The discovery feed's store banners: each store's promotions, with their products. */
    private static JsonArray banners() {
        JsonArray list = new JsonArray();
        for (JsonObject store : StoreCatalogue.all("stores")) {
            String storeId = store.get("id").getAsString();
            for (JsonElement e : store.getAsJsonArray("promotions")) {
                JsonObject promotion = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("bannerImage", StoreCatalogue.image("promotion-" + promotion.get("id").getAsString()));
                o.add("activityName", promotion.get("title"));
                o.addProperty("activityUri", "yecstore://store/" + storeId);
                o.addProperty("activityUrl", "https://tw.shop.example/store/" + storeId);
                JsonArray products = new JsonArray();
                for (JsonElement id : promotion.getAsJsonArray("products")) {
                    products.add(StoreCatalogue.productSummary(StoreCatalogue.product(id.getAsString())));
                }
                o.add("products", products);
                list.add(o);
            }
        }
        return list;
    }

    /** The discovery feed's categories: each second-level category under its first level. */
    private static JsonArray dsCategories() {
        JsonArray list = new JsonArray();
        for (JsonObject c : StoreCatalogue.all("categories")) {
            for (JsonElement child : c.getAsJsonArray("children")) {
                JsonObject o = new JsonObject();
                o.addProperty("title", child.getAsJsonObject().get("name").getAsString());
                o.addProperty("imgUrl", StoreCatalogue.image(child.getAsJsonObject().get("id").getAsString()));
                o.addProperty("catL1Id", c.get("id").getAsString());
                o.addProperty("catL2Id", child.getAsJsonObject().get("id").getAsString());
                list.add(o);
            }
        }
        return list;
    }

    /** The topics of a group (moduleId, "" for all) or of the given names. */
    private static JsonArray topics(String moduleId, String names) {
        JsonArray list = new JsonArray();
        for (JsonObject topic : StoreCatalogue.all("topics")) {
            String name = topic.get("name").getAsString();
            if (names != null && !java.util.Arrays.asList(names.split(",")).contains(name)) continue;
            if (moduleId != null && !moduleId.isEmpty() && !moduleId.equals(topic.get("module").getAsString())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("appName", topic.get("title").getAsString());
            o.addProperty("desc", topic.get("subtitle").getAsString());
            o.addProperty("image", StoreCatalogue.image(name));
            o.addProperty("imageSmall", StoreCatalogue.image(name));
            o.addProperty("rank", topic.get("rank").getAsInt());
            list.add(o);
        }
        return list;
    }

    /** A topic's page: its product shelf (what the topic searches for) and its featured products. */
    private static JsonObject topicPage(String name) {
        JsonObject topic = StoreCatalogue.find("topics", name, "name");
        if (topic == null) return null;
        JsonObject shelf = new JsonObject();
        shelf.addProperty("f_title", topic.get("title").getAsString());
        if (topic.has("keyword")) shelf.addProperty("f_keyword", topic.get("keyword").getAsString());
        shelf.addProperty("f_categoryid", topic.get("categoryId").getAsString());
        shelf.addProperty("f_sortby", 0);
        JsonObject search = new JsonObject();
        search.add("keyword", topic.get("keyword"));
        search.add("categoryIds", topic.get("categoryId"));
        JsonArray featured = new JsonArray();
        for (JsonElement e : StoreCatalogue.search(search).getAsJsonArray("product")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("f_pid", p.get("productId"));
            o.add("f_title1", p.get("productName"));
            o.add("f_price", p.get("price"));
            o.addProperty("f_imgUrl", StoreCatalogue.image(p.get("productId").getAsString()));
            o.addProperty("f_imgLink", "yecstore://item/" + p.get("productId").getAsString());
            featured.add(o);
        }
        JsonObject shelves = new JsonObject();
        shelves.addProperty("moduleId", "topic_item_9");
        shelves.add("fields", array(shelf));
        JsonObject picks = new JsonObject();
        picks.addProperty("moduleId", "topic_texpic_1");
        picks.add("fields", featured);
        return StoreCatalogue.wrap("page", StoreCatalogue.wrap("main", array(shelves, picks)));
    }

    static JsonObject result(JsonElement value) {
        JsonObject data = new JsonObject();
        data.add("Result", value);
        return data;
    }

    static JsonArray array(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement e : elements) array.add(e);
        return array;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
