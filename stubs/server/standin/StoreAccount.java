/*
 * Stand-in for the store property's signed-in calls on its GraphQL API (graphql.ec.example): the crumb that guards
 * its changes (/api/storeCrumb), the user's favourite stores and collected products (list, add, remove) and cart
 * (add, count), kept per user by StoreUsers. A call without a signed-in user gets the API's sign-in error; a change
 * without the user's crumb, or of an unknown store or product, its failed status.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StoreAccount implements StandIn.Service {

    private static final String PREFIX = "/app/store/v1/";
    private static final List<String> QUERIES = Arrays.asList("appStoreCollectionList", "storeCollectionList",
            "insertStoreCollection", "deleteStoreCollection", "appProductCollectionList", "productCollectionList",
            "productCollectionGroup", "insertProductCollection", "deleteProductCollection", "insertCartItem",
            "batchInsertCartItem", "cartListCount", "interestedCategories", "top5StoresForCategories", "storeAppMyFeed",
            "profileInfo", "myTrophyProfile", "myCoupons", "reviewItemsByOrder", "addProductReview", "myReviews", "myVouchers");

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals(StoreGraphQL.HOST) || !call.method.equals("POST")) return false;
        StoreUsers.User user = StoreUsers.of(call);
        if (call.path.equals("/api/storeCrumb")) {
            JsonObject crumb = new JsonObject();
            if (user != null) crumb.addProperty("crumb", crumb(user));
            crumb.addProperty("ok", user != null);
            return call.json(crumb);
        }
        String query = call.path.startsWith(PREFIX) ? call.path.substring(PREFIX.length()) : "";
        if (!QUERIES.contains(query)) return false;
        if (user == null) return call.json(error("UNAUTHENTICATED", "sign in first"));
        JsonObject vars = call.json().has("variables") ? call.json().getAsJsonObject("variables") : new JsonObject();
        boolean crumbed = crumb(user).equals(StoreCatalogue.text(vars, "storeCrumb"));
        JsonObject data;
        synchronized (user) {
            switch (query) {
                case "appStoreCollectionList":
                case "storeCollectionList":
                    data = StoreCatalogue.wrap("collections", storeCollections(user, vars));
                    break;
                case "insertStoreCollection":
                case "deleteStoreCollection": {
                    String storeId = StoreCatalogue.text(vars, "storeId");
                    boolean ok = crumbed && StoreCatalogue.store(storeId) != null;
                    if (ok && query.startsWith("insert")) user.favouriteStores.add(storeId);
                    if (ok && query.startsWith("delete")) ok = user.favouriteStores.remove(storeId);
                    data = StoreCatalogue.wrap(query.startsWith("insert") ? "addStoreSellerCollection" : "removeStoreSellerCollection", status(ok));
                    break;
                }
                case "appProductCollectionList":
                case "productCollectionList":
                    data = StoreCatalogue.wrap("collections", productCollections(user, vars));
                    break;
                case "productCollectionGroup":
                    data = StoreCatalogue.wrap("collections", productCollectionGroups(user, vars));
                    break;
                case "insertProductCollection": {
                    String productId = StoreCatalogue.text(vars, "productId");
                    boolean ok = crumbed && StoreCatalogue.product(productId) != null;
                    if (ok) user.collectedProducts.add(productId);
                    data = StoreCatalogue.wrap("addStoreProductCollection", status(ok));
                    break;
                }
                case "deleteProductCollection": {
                    boolean ok = crumbed && StoreCatalogue.text(vars, "productId") != null
                            && user.collectedProducts.removeAll(Arrays.asList(StoreCatalogue.text(vars, "productId").split(",")));
                    data = StoreCatalogue.wrap("removeStoreProductCollection", status(ok));
                    break;
                }
                case "insertCartItem":
                    data = StoreCatalogue.wrap("addStoreCart", status(crumbed && addToCart(user, vars)));
                    break;
                case "batchInsertCartItem": {
                    boolean ok = crumbed && vars.has("batchProduct");
                    if (ok) for (JsonElement line : vars.getAsJsonArray("batchProduct")) ok &= addToCart(user, line.getAsJsonObject());
                    data = StoreCatalogue.wrap("result", status(ok));
                    break;
                }
                case "storeAppMyFeed": {
                    JsonObject feedVars = vars.deepCopy();
                    feedVars.addProperty("storeIds", String.join(",", user.favouriteStores));
                    data = user.favouriteStores.isEmpty() ? StoreGraphQL.result(new JsonObject()) : StoreGraphQL.result(StoreGraphQL.diggerFeeds(feedVars));
                    break;
                }
                case "profileInfo":
                    data = profile(user);
                    break;
                case "myTrophyProfile": {
                    JsonObject trophy = new JsonObject();
                    trophy.addProperty("level", 1 + user.reviews.size() / 2);
                    trophy.addProperty("experience", 10 * user.reviews.size());
                    data = StoreGraphQL.result(trophy);
                    break;
                }
                case "myCoupons": {
                    JsonObject coupons = new JsonObject();
                    coupons.addProperty("total", 0);
                    coupons.add("ecoupon", new JsonArray());
                    data = StoreCatalogue.wrap("myCoupons", coupons);
                    break;
                }
                case "reviewItemsByOrder":
                    data = StoreGraphQL.result(orderItems(user, "1".equals(StoreCatalogue.text(vars, "hasReview"))));
                    break;
                case "addProductReview": {
                    JsonObject review = addReview(user, StoreCatalogue.text(vars, "productId"), StoreCatalogue.text(vars, "jsonData"));
                    if (review == null) return call.json(error("INVALID_REVIEW", "a review needs a rating of 1 to 5 on a product of the order"));
                    data = StoreCatalogue.wrap("review", StoreCatalogue.review(review));
                    break;
                }
                case "myReviews": {
                    JsonArray list = new JsonArray();
                    for (int i = user.reviews.size() - 1; i >= 0; i--) list.add(StoreCatalogue.review(user.reviews.get(i).getAsJsonObject()));
                    JsonObject reviews = new JsonObject();
                    reviews.addProperty("total", list.size());
                    reviews.addProperty("count", list.size());
                    reviews.add("review", list);
                    data = StoreGraphQL.result(StoreCatalogue.wrap("reviews", reviews));
                    break;
                }
                case "myVouchers":
                    data = StoreCatalogue.wrap("myVouchers", vouchers(user, StoreCatalogue.text(vars, "status"), StoreCatalogue.text(vars, "orderId")));
                    break;
                case "interestedCategories":
                    data = StoreCatalogue.wrap("interestedCategories", interestedCategories(user));
                    break;
                case "top5StoresForCategories":
                    data = StoreCatalogue.wrap("result", topStores(StoreCatalogue.text(vars, "categoryIds")));
                    break;
                default:
                    data = StoreCatalogue.wrap("carts", carts(user));
                    break;
            }
        }
        return call.json(StoreCatalogue.wrap("data", data));
    }

    /** The crumb of the user's session. */
    private static String crumb(StoreUsers.User user) {
        return Integer.toHexString(("crumb:" + user.guid).hashCode());
    }

    static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.add("extensions", StoreCatalogue.wrap("code", new com.google.gson.JsonPrimitive(code)));
        JsonObject answer = new JsonObject();
        answer.add("data", null);
        answer.add("errors", StoreGraphQL.array(error));
        return answer;
    }

    /** A change's answer, as StoreApiResponse reads it. */
    static JsonObject status(boolean ok) {
        JsonObject response = new JsonObject();
        response.addProperty("Status", ok ? "ok" : "fail");
        response.add("Result", StoreCatalogue.wrap("Message", new com.google.gson.JsonPrimitive(ok ? "ok" : "failed")));
        return StoreCatalogue.wrap("Response", response);
    }

    /** A page (start, 1-based, and count) of the list. */
    private static <T> List<T> page(List<T> all, JsonObject vars) {
        int start = Math.max(0, Integer.parseInt(StoreCatalogue.text(vars, "start") == null ? "1" : StoreCatalogue.text(vars, "start")) - 1);
        int count = Integer.parseInt(StoreCatalogue.text(vars, "count") == null ? "20" : StoreCatalogue.text(vars, "count"));
        return all.subList(Math.min(start, all.size()), Math.min(all.size(), start + count));
    }

    private static JsonObject storeCollections(StoreUsers.User user, JsonObject vars) {
        JsonArray list = new JsonArray();
        List<String> stores = new ArrayList<>(user.favouriteStores);
        java.util.Collections.reverse(stores);
        for (String storeId : page(stores, vars)) {
            JsonObject o = new JsonObject();
            o.addProperty("storeId", storeId);
            o.addProperty("isFavorite", true);
            JsonObject store = StoreCatalogue.storeSummary(StoreCatalogue.store(storeId));
            store.addProperty("promotionCount", StoreCatalogue.store(storeId).getAsJsonArray("promotions").size());
            o.add("store", store);
            o.addProperty("itemCount", StoreCatalogue.productsOf(storeId).size());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", stores.size());
        o.add("collection", list);
        return o;
    }

    private static JsonObject productCollections(StoreUsers.User user, JsonObject vars) {
        String storeId = StoreCatalogue.text(vars, "storeId");
        List<JsonObject> products = new ArrayList<>();
        for (String productId : user.collectedProducts) {
            JsonObject product = StoreCatalogue.product(productId);
            if (storeId == null || product.get("store").getAsString().equals(storeId)) products.add(0, product);
        }
        JsonArray list = new JsonArray();
        for (JsonObject product : page(products, vars)) {
            JsonObject o = new JsonObject();
            o.add("storeId", product.get("store"));
            o.add("store", StoreCatalogue.storeSummary(StoreCatalogue.store(product.get("store").getAsString())));
            o.add("productId", product.get("id"));
            o.add("product", StoreCatalogue.productSummary(product));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", products.size());
        o.add("collection", list);
        return o;
    }

    /** The collected products grouped by their store. */
    private static JsonObject productCollectionGroups(StoreUsers.User user, JsonObject vars) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject store : StoreCatalogue.all("stores")) {
            int count = 0;
            for (String productId : user.collectedProducts) {
                if (StoreCatalogue.product(productId).get("store").equals(store.get("id"))) count++;
            }
            if (count == 0) continue;
            JsonObject group = new JsonObject();
            group.add("storeId", store.get("id"));
            group.addProperty("count", count);
            group.add("store", StoreCatalogue.storeSummary(store));
            groups.add(group);
        }
        JsonArray list = new JsonArray();
        page(groups, vars).forEach(list::add);
        JsonObject o = new JsonObject();
        o.addProperty("total", groups.size());
        o.add("group", list);
        return o;
    }

    /** The user's points and coupons. */
    private static JsonObject profile(StoreUsers.User user) {
        JsonObject points = new JsonObject();
        points.addProperty("usablePoint", user.member.has("points") ? user.member.get("points").getAsString() : "0");
        points.addProperty("pendingPoint", "0");
        points.addProperty("predictionPoint", "0");
        if (user.member.has("pointsExpire")) points.addProperty("usablePointExpireTs", user.member.get("pointsExpire").getAsString());
        JsonObject o = new JsonObject();
        o.add("rewardPointOverview", points);
        o.add("myCoupons", StoreCatalogue.wrap("ecouponCount", new com.google.gson.JsonPrimitive(0)));
        return o;
    }

    /** Whether the user reviewed the product of the order (transaction). */
    private static boolean reviewed(StoreUsers.User user, String transactionId, String productId) {
        for (JsonElement e : user.reviews) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("transactionId").getAsString().equals(transactionId) && r.get("product").getAsString().equals(productId)) return true;
        }
        return false;
    }

    /** The user's orders with their products that are (or are not yet) reviewed, as CartOrderItems reads them. */
    private static JsonArray orderItems(StoreUsers.User user, boolean hasReview) {
        JsonArray list = new JsonArray();
        for (JsonElement e : user.member.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            String transactionId = order.get("transactionId").getAsString();
            JsonArray items = new JsonArray();
            for (JsonElement i : order.getAsJsonArray("items")) {
                JsonObject product = StoreCatalogue.product(i.getAsJsonObject().get("product").getAsString());
                if (reviewed(user, transactionId, product.get("id").getAsString()) != hasReview) continue;
                JsonObject item = new JsonObject();
                item.add("orderId", order.get("id"));
                item.add("productId", product.get("id"));
                item.add("productName", product.get("name"));
                item.add("price", i.getAsJsonObject().get("price"));
                item.addProperty("imageUrl", StoreCatalogue.image(product.get("id").getAsString()));
                item.addProperty("reviewable", !hasReview);
                items.add(item);
            }
            if (items.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("cartId", "c" + transactionId);
            o.addProperty("transactionId", transactionId);
            o.add("storeId", order.get("store"));
            o.add("buyTime", order.get("time"));
            o.add("items", items);
            o.add("store", StoreCatalogue.storeSummary(StoreCatalogue.store(order.get("store").getAsString())));
            list.add(o);
        }
        return list;
    }

    /**
     * The user's review of a product of one of their orders (jsonData: transactionId, rating, content, anonymous,
     * escaped as the program sends it); null when the rating is not 1 to 5 or the order has no such product.
     */
    private static JsonObject addReview(StoreUsers.User user, String productId, String jsonData) {
        if (productId == null || jsonData == null) return null;
        JsonObject post = com.google.gson.JsonParser.parseString(jsonData.replace("\\\"", "\"").replace("\\\\", "\\")).getAsJsonObject();
        int rating = post.has("rating") ? post.get("rating").getAsInt() : 0;
        String transactionId = StoreCatalogue.text(post, "transactionId");
        boolean ordered = false;
        for (JsonElement e : user.member.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!order.get("transactionId").getAsString().equals(transactionId)) continue;
            for (JsonElement i : order.getAsJsonArray("items")) ordered |= i.getAsJsonObject().get("product").getAsString().equals(productId);
        }
        if (rating < 1 || rating > 5 || !ordered) return null;
        JsonObject review = new JsonObject();
        review.addProperty("id", "r-" + user.guid + "-" + (user.reviews.size() + 1));
        review.addProperty("product", productId);
        review.addProperty("transactionId", transactionId);
        review.addProperty("nickname", user.nickname);
        review.addProperty("rating", rating);
        review.addProperty("content", StoreCatalogue.text(post, "content") == null ? "" : StoreCatalogue.text(post, "content"));
        review.addProperty("time", System.currentTimeMillis() / 1000);
        user.reviews.add(review);
        return review;
    }

    /** The vouchers of the user's orders, of the statuses asked for (or of the order asked for). */
    private static JsonObject vouchers(StoreUsers.User user, String statuses, String orderId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : user.member.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!order.has("vouchers") || (orderId != null && !orderId.equals(order.get("id").getAsString()))) continue;
            JsonObject product = StoreCatalogue.product(order.getAsJsonArray("items").get(0).getAsJsonObject().get("product").getAsString());
            for (JsonElement v : order.getAsJsonArray("vouchers")) {
                JsonObject voucher = v.getAsJsonObject();
                if (statuses != null && !Arrays.asList(statuses.split(",")).contains(voucher.get("status").getAsString())) continue;
                JsonObject o = new JsonObject();
                o.add("id", voucher.get("id"));
                o.add("orderId", order.get("id"));
                o.add("storeId", order.get("store"));
                o.add("store", StoreCatalogue.storeSummary(StoreCatalogue.store(order.get("store").getAsString())));
                o.add("productId", product.get("id"));
                o.add("product", StoreCatalogue.productSummary(product));
                o.add("title", product.get("name"));
                o.addProperty("price", product.get("price").getAsString());
                o.add("status", voucher.get("status"));
                o.add("serialNumber", voucher.get("serial"));
                o.add("deliveredTime", order.get("time"));
                o.add("startTime", order.get("time"));
                o.add("expiredTime", voucher.get("expire"));
                o.addProperty("isShowVoucher", true);
                o.addProperty("isRedeemable", "UNUSED".equals(voucher.get("status").getAsString()));
                o.add("redemptionDesc", product.get("voucher"));
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        o.add("vouchers", list);
        return o;
    }

    /** The second-level categories of what the user collected or put in the cart; all of them when nothing yet. */
    private static JsonArray interestedCategories(StoreUsers.User user) {
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (String productId : user.collectedProducts) ids.add(StoreCatalogue.product(productId).get("category").getAsString());
        for (JsonElement item : user.cart) ids.add(StoreCatalogue.product(item.getAsJsonObject().get("productId").getAsString()).get("category").getAsString());
        JsonArray list = new JsonArray();
        for (JsonObject c : StoreCatalogue.all("categories")) {
            for (JsonElement child : c.getAsJsonArray("children")) {
                String id = child.getAsJsonObject().get("id").getAsString();
                if (!ids.isEmpty() && !ids.contains(id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("categoryId", id);
                o.add("name", child.getAsJsonObject().get("name"));
                o.addProperty("level", "2");
                list.add(o);
            }
        }
        return list;
    }

    /** For each category, the stores that sell in it, with those products. */
    private static JsonObject topStores(String categoryIds) {
        JsonObject result = new JsonObject();
        for (String categoryId : categoryIds == null ? new String[0] : categoryIds.split(",")) {
            JsonArray stores = new JsonArray();
            for (JsonObject store : StoreCatalogue.all("stores")) {
                JsonObject search = new JsonObject();
                search.add("storeIds", store.get("id"));
                search.addProperty("categoryIds", categoryId);
                JsonObject products = StoreCatalogue.search(search);
                if (products.get("total").getAsInt() == 0) continue;
                JsonObject detailed = new JsonObject();
                detailed.add("storeId", store.get("id"));
                detailed.add("store", StoreCatalogue.storeSummary(store));
                detailed.add("productItemCount", products.get("total"));
                detailed.addProperty("productTotalItemCount", StoreCatalogue.productsOf(store.get("id").getAsString()).size());
                detailed.add("products", products);
                detailed.addProperty("storeCollectedCount", StoreUsers.followers(store.get("id").getAsString()));
                stores.add(StoreCatalogue.wrap("detailedStore", detailed));
            }
            result.add(categoryId, stores);
        }
        return result;
    }

    /** Adds a product's spec to the cart (one more of it when it is there); an unknown product, spec or an empty stock refuses. */
    private static boolean addToCart(StoreUsers.User user, JsonObject line) {
        JsonObject product = StoreCatalogue.product(StoreCatalogue.text(line, "productId"));
        if (product == null || product.get("stock").getAsInt() == 0) return false;
        JsonObject details = StoreCatalogue.productDetails(product);
        String specId = StoreCatalogue.text(line, "specId");
        boolean known = false;
        for (JsonElement spec : details.getAsJsonObject("specs").getAsJsonArray("spec")) {
            known |= spec.getAsJsonObject().get("specId").getAsString().equals(specId);
        }
        if (!known) return false;
        for (JsonElement e : user.cart) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("productId").equals(product.get("id")) && item.get("specId").getAsString().equals(specId)) {
                item.addProperty("quantity", item.get("quantity").getAsInt() + 1);
                return true;
            }
        }
        JsonObject item = new JsonObject();
        item.add("productId", product.get("id"));
        item.addProperty("specId", specId);
        item.add("storeId", product.get("store"));
        item.addProperty("cartNumber", StoreCatalogue.text(line, "cartNumber") == null ? "1" : StoreCatalogue.text(line, "cartNumber"));
        item.addProperty("quantity", 1);
        if (StoreCatalogue.text(line, "addonProductIds") != null) item.addProperty("addonProductIds", StoreCatalogue.text(line, "addonProductIds"));
        user.cart.add(item);
        return true;
    }

    /** The cart's count per store and cart. */
    private static JsonObject carts(StoreUsers.User user) {
        JsonArray carts = new JsonArray();
        for (JsonElement e : user.cart) {
            JsonObject item = e.getAsJsonObject();
            JsonObject cart = null;
            for (JsonElement c : carts) {
                if (c.getAsJsonObject().get("storeId").equals(item.get("storeId"))) cart = c.getAsJsonObject();
            }
            if (cart == null) {
                cart = new JsonObject();
                cart.add("storeId", item.get("storeId"));
                cart.addProperty("cartNumber", item.get("cartNumber").getAsInt());
                cart.addProperty("itemCount", 0);
                cart.addProperty("totalItemQuantity", 0);
                carts.add(cart);
            }
            cart.addProperty("itemCount", cart.get("itemCount").getAsInt() + 1);
            cart.addProperty("totalItemQuantity", cart.get("totalItemQuantity").getAsInt() + item.get("quantity").getAsInt());
        }
        return StoreCatalogue.wrap("cart", carts);
    }
}
