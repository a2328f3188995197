/*
 * Stand-in for the shopping property's signed-in services on MAPI (mapi.shop.example: the API token, the cart, the
 * wish list and favourite stores of the collection service, the user's coupons) and its GraphQL cart count: each
 * user's cart, wish list, stores, coupons, orders, questions and footprints are kept in memory for the process
 * (Shopper), found from the request's cookies or token (Login.user).
 */
package standin;

import static standin.ShoppingData.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ShoppingAccount implements StandIn.Service {

    /** What one user did in this process. */
    static final class Shopper {
        final JsonObject user;
        final List<JsonObject> cart = new ArrayList<>();
        final Set<String> wishes = new LinkedHashSet<>();
        final Set<String> stores = new LinkedHashSet<>();
        final Set<String> coupons = new LinkedHashSet<>();
        final Set<String> storeCoupons = new LinkedHashSet<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> questions = new ArrayList<>();
        final List<String> browsed = new ArrayList<>();
        int nextLine = 1;
        int checkIns;
        int checkInPoints;
        long lastCheckIn;
        final Map<String, List<Long>> checkInDays = new ConcurrentHashMap<>();

        Shopper(JsonObject user) {
            this.user = user;
        }
    }

    private static final Map<String, Shopper> shoppers = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** The signed-in shopper of a call (by its cookies, bearer token or shopping API token), or null. */
    static Shopper shopper(StandIn.Call call) {
        JsonObject user = Login.user(call);
        String login = user != null ? s(user, "login") : null;
        for (String name : new String[]{"authToken", "token"}) {
            if (login == null && call.query.get(name) != null) login = tokens.get(call.query.get(name));
        }
        if (login == null) return null;
        JsonObject known = user;
        if (known == null) {
            for (JsonElement u : StandIn.data("users.json").getAsJsonObject().getAsJsonArray("users")) {
                if (s(u.getAsJsonObject(), "login").equals(login)) known = u.getAsJsonObject();
            }
        }
        JsonObject found = known;
        return shoppers.computeIfAbsent(login, l -> new Shopper(found));
    }

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        boolean mapi = call.host.equals("mapi.shop.example");
        boolean graphql = call.host.equals("graphql.shop.example");
        if (!mapi && !graphql) return false;
        if (graphql && call.is("POST", "/web/sas/v1/ajax/sasCartCount")) return call.json(cartCount(shopper(call)));
        if (graphql) return storeCalls(call);
        Shopper shopper = shopper(call);
        if (call.is("GET", "/v1/accounts/membership")) {
            if (shopper == null) return unauthorized(call);
            int spent = 0;
            for (JsonObject order : shopper.orders) spent += i(order, "total");
            JsonObject status = new JsonObject();
            status.addProperty("orderCount", shopper.orders.size());
            status.addProperty("orderAmount", spent);
            JsonObject threshold = new JsonObject();
            threshold.addProperty("orderCount", 10);
            threshold.addProperty("orderAmount", 100000);
            JsonObject rule = new JsonObject();
            rule.add("threshold", threshold);
            JsonObject answer = new JsonObject();
            answer.addProperty("level", shopper.orders.size() >= 10 || spent >= 100000 ? 2 : 0);
            answer.add("rule", rule);
            answer.add("status", status);
            return call.json(answer);
        }
        if (call.is("GET", "/v1/auth/service/token")) {
            if (shopper == null) return unauthorized(call);
            String token = "shp-" + s(shopper.user, "guid");
            tokens.put(token, s(shopper.user, "login"));
            JsonObject answer = new JsonObject();
            answer.addProperty("token", token);
            return call.json(answer);
        }
        if (call.method.equals("POST") && call.path.startsWith("/api/paymentService/v1/carts/")) {
            if (shopper == null) return unauthorized(call);
            return call.json(addToCart(shopper, call.path.substring("/api/paymentService/v1/carts/".length()), call.json()));
        }
        if (call.path.equals("/api/accountService/v1/coupons")) {
            if (shopper == null) return unauthorized(call);
            if (call.method.equals("POST")) return call.json(acquire(shopper, call.query.get("campaignId")));
            JsonArray coupons = new JsonArray();
            for (JsonObject c : list("coupons")) if (shopper.coupons.contains(s(c, "id"))) coupons.add(ShoppingMapi.coupon(c));
            return call.json(couponList(coupons));
        }
        if (call.path.startsWith("/api/collectionService/v1/")) {
            if (shopper == null) return unauthorized(call);
            return collection(call, shopper, call.path.substring("/api/collectionService/v1/".length()));
        }
        return false;
    }

    /** The store parts' calls on the shopping GraphQL host that need the user: none of its stores are the user's yet. */
    private static boolean storeCalls(StandIn.Call call) throws IOException {
        JsonObject data = new JsonObject();
        switch (call.path) {
            case "/app/store/v1/myCoupons": {
                // the partner store coupons that the user received, all still to be used (none used or deactivated)
                Shopper shopper = shopper(call);
                JsonArray received = new JsonArray();
                if (shopper != null && s(variables(call), "stageFilter").equals("WaitActivateAndActivate")) {
                    for (String id : shopper.storeCoupons) {
                        JsonObject coupon = ShoppingStore.ecoupon(id);
                        coupon.addProperty("stage", "Activate");
                        coupon.add("store", StoreCatalogue.storeSummary(StoreCatalogue.store(s(coupon, "storeId"))));
                        received.add(coupon);
                    }
                }
                JsonObject coupons = new JsonObject();
                coupons.addProperty("total", received.size());
                coupons.add("ecoupon", received);
                data.add("myCoupons", coupons);
                break;
            }
            case "/app/store/v1/storeSellerEdmSubscriptionList": data.add("storeSellerEdmSubscriptionList", new JsonArray()); break;
            case "/app/sas/v1/checkIn": {
                JsonObject v = variables(call);
                JsonObject campaign = data().getAsJsonObject("checkIns").getAsJsonObject(s(v, "dataKey"));
                if (campaign == null) {
                    data.add("checkIn", com.google.gson.JsonNull.INSTANCE);
                    break;
                }
                Shopper shopper = shopper(call);
                long day = 86400_000L, today = System.currentTimeMillis() / day * day;
                List<Long> days = shopper == null ? new ArrayList<>() : shopper.checkInDays.computeIfAbsent(s(v, "dataKey"), k -> new ArrayList<>());
                String status = "open";
                synchronized (days) {
                    boolean done = days.contains(today);
                    if (v.has("insert") && v.get("insert").getAsBoolean() && shopper != null) {
                        if (done) status = "alreadyCheckedIn";
                        else days.add(today);
                    } else if (done) {
                        status = "alreadyCheckedIn";
                    }
                    if (days.size() >= i(campaign, "days")) status = "complete";
                }
                JsonObject checkIn = new JsonObject();
                checkIn.addProperty("startTime", (today - 3 * day) / 1000);
                checkIn.addProperty("endTime", (today + i(campaign, "days") * day) / 1000);
                checkIn.addProperty("status", status);
                checkIn.addProperty("detail", s(campaign, "detail"));
                checkIn.addProperty("numbers", i(campaign, "days"));
                checkIn.addProperty("wording1", "Checked in " + days.size() + " of " + i(campaign, "days") + " days");
                checkIn.addProperty("wording2", s(campaign, "detail"));
                checkIn.addProperty("cheer1", i(campaign, "days") + "," + s(campaign, "reward"));
                JsonArray stamps = new JsonArray();
                for (long d : days) stamps.add(d / 1000);
                checkIn.add("timestamps", stamps);
                data.add("checkIn", checkIn);
                break;
            }
            case "/app/common/v2/memberInfo": {
                Shopper shopper = shopper(call);
                JsonObject member = shopper == null ? null : ShoppingMembership.member(shopper);
                JsonObject info = new JsonObject();
                info.addProperty("isAdult", member != null && flag(member, "adult"));
                data.add("memberInfo", shopper == null ? com.google.gson.JsonNull.INSTANCE : info);
                break;
            }
            case "/app/sas/v1/loyaltyBanner": data.add("loyaltyBanner", new JsonObject()); break;
            case "/app/sas/v1/myMemberPromotion": data.add("twentyFu", com.google.gson.JsonNull.INSTANCE); break;
            case "/app/store/v1/coBrandedCardPromotions": data.add("coBrandedCardPromotions", new JsonObject()); break;
            case "/app/sas/v1/repurchaseProducts": {
                Shopper shopper = shopper(call);
                Set<String> bought = new LinkedHashSet<>();
                if (shopper != null) {
                    for (JsonObject order : shopper.orders) {
                        for (JsonElement line : order.getAsJsonArray("lines")) bought.add(s(line.getAsJsonObject(), "product"));
                    }
                }
                JsonArray products = new JsonArray();
                for (String id : bought) {
                    JsonObject p = product(id);
                    if (p == null || i(p, "stock") == 0 || products.size() >= i(variables(call), "limit")) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("ec_productid", gdid(p));
                    r.addProperty("ec_title", s(p, "name"));
                    r.addProperty("ec_image", image(s(p, "id")));
                    r.addProperty("ec_price", String.valueOf(i(p, "price")));
                    products.add(r);
                }
                data.add("products", products);
                break;
            }
            case "/app/store/v1/rewardPointOverview": {
                Shopper shopper = shopper(call);
                JsonObject member = shopper == null ? null : ShoppingMembership.member(shopper);
                JsonObject overview = new JsonObject();
                overview.addProperty("usablePoint", member == null ? 0 : i(member, "points") + shopper.checkInPoints);
                overview.addProperty("pendingPoint", 0);
                overview.addProperty("predictionPoint", shopper == null ? 0 : ShoppingPages.total(shopper) / 100);
                overview.addProperty("usablePointExpireTs", String.valueOf(System.currentTimeMillis() / 1000 + 90 * 86400));
                data.add("rewardPointOverview", overview);
                break;
            }
            case "/app/common/v1/userSignInLog": {
                Shopper shopper = shopper(call);
                JsonObject status = new JsonObject();
                status.addProperty("code", shopper == null ? 401 : 0);
                status.addProperty("message", shopper == null ? "sign in first" : "OK");
                JsonObject log = new JsonObject();
                log.add("status", status);
                JsonObject signIn = new JsonObject();
                signIn.add("sherpaMobileLog", log);
                data.add("userSignInLog", signIn);
                break;
            }
            default: return false;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return call.json(answer);
    }

    /** Adds the request's item lines to the cart; an unknown or sold-out product, or more than its stock, is refused. */
    private static JsonObject addToCart(Shopper shopper, String shipping, JsonObject request) {
        JsonArray errors = new JsonArray();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : request.getAsJsonArray("itemLines")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = product(s(item, "productBundleId"));
            int quantity = i(item, "quantity");
            if (product == null || i(product, "stock") < Math.max(1, quantity + inCart(shopper, product))) {
                JsonObject body = new JsonObject();
                body.addProperty("code", product == null ? 404 : 4004);
                body.addProperty("message", product == null ? "no such product" : s(product, "name") + " is out of stock");
                errors.add(body);
                continue;
            }
            JsonObject line = new JsonObject();
            line.addProperty("product", gdid(product));
            line.addProperty("quantity", quantity);
            line.addProperty("shipping", shipping);
            line.addProperty("spec", spec(product, item.get("variants")));
            lines.add(line);
        }
        JsonObject answer = new JsonObject();
        if (errors.size() > 0) {
            JsonObject error = new JsonObject();
            error.add("bodies", errors);
            answer.addProperty("status", "error");
            answer.add("error", error);
            return answer;
        }
        synchronized (shopper) {
            for (JsonObject line : lines) {
                JsonObject same = null;
                for (JsonObject l : shopper.cart) {
                    if (s(l, "product").equals(s(line, "product")) && s(l, "spec").equals(s(line, "spec"))) same = l;
                }
                if (same != null) {
                    same.addProperty("quantity", i(same, "quantity") + i(line, "quantity"));
                } else {
                    line.addProperty("line", shopper.nextLine++);
                    shopper.cart.add(line);
                }
            }
        }
        answer.addProperty("status", "ok");
        return answer;
    }

    static int inCart(Shopper shopper, JsonObject product) {
        int n = 0;
        for (JsonObject l : shopper.cart) if (s(l, "product").equals(gdid(product))) n += i(l, "quantity");
        return n;
    }

    /** The chosen options' names ("Silver / 512GB") from the variant ids of the request (see ShoppingGraphQL.variants). */
    private static String spec(JsonObject product, JsonElement variants) {
        List<String> chosen = new ArrayList<>();
        JsonArray specs = product.getAsJsonArray("specs");
        int level = 0;
        while (variants != null && variants.isJsonArray() && variants.getAsJsonArray().size() > 0 && level < specs.size()) {
            JsonObject v = variants.getAsJsonArray().get(0).getAsJsonObject();
            JsonArray options = specs.get(level).getAsJsonObject().getAsJsonArray("options");
            int n = i(v, "id") % 10 - 1;
            if (n >= 0 && n < options.size()) chosen.add(options.get(n).getAsString());
            variants = v.get("variants");
            level++;
        }
        return String.join(" / ", chosen);
    }

    private static JsonObject acquire(Shopper shopper, String campaignId) {
        JsonObject answer = new JsonObject();
        JsonObject coupon = null;
        for (JsonObject c : list("coupons")) if (s(c, "id").equals(campaignId)) coupon = c;
        if (coupon == null || !shopper.coupons.add(campaignId)) {
            JsonObject error = new JsonObject();
            error.addProperty("code", coupon == null ? 404 : 4001);
            error.addProperty("message", coupon == null ? "no such coupon" : "already acquired");
            answer.add("error", error);
            return answer;
        }
        answer.addProperty("campaignId", campaignId);
        return answer;
    }

    static JsonObject couponList(JsonArray coupons) {
        JsonObject answer = new JsonObject();
        answer.add("coupons", coupons);
        answer.addProperty("nextOffset", coupons.size());
        answer.addProperty("resultsTotal", coupons.size());
        return answer;
    }

    /** The collection service: wish-listed products and favourite (flagship) stores; a change answers 204, no content. */
    private static boolean collection(StandIn.Call call, Shopper shopper, String path) throws IOException {
        String productId = call.query.get("productId");
        if (path.equals("products") && !call.method.equals("GET")) {
            JsonObject product = product(productId);
            if (product == null) return call.reply(404, "application/json", "{\"error\":{\"code\":404,\"message\":\"no such product\"}}");
            if (call.method.equals("POST")) shopper.wishes.add(gdid(product));
            else shopper.wishes.remove(gdid(product));
            return call.reply(204, "application/json", "");
        }
        if (path.equals("products") || path.equals("products/dump")) {
            List<String> ids = new ArrayList<>(shopper.wishes);
            java.util.Collections.reverse(ids);
            int offset = integer(call.query.get("offset"), 0);
            List<String> page = path.equals("products") ? page(ids, offset, integer(call.query.get("limit"), 20)) : ids;
            JsonArray products = new JsonArray();
            for (String id : page) products.add(wish(product(id)));
            JsonObject answer = new JsonObject();
            answer.add("products", products);
            answer.addProperty("nextOffset", offset + page.size());
            answer.addProperty("resultsTotal", ids.size());
            return call.json(answer);
        }
        if (path.equals("stores") || path.equals("stores/dump")) {
            JsonArray stores = new JsonArray();
            for (String id : shopper.stores) {
                JsonObject store = store(id);
                JsonObject entry = new JsonObject();
                entry.addProperty("type", "FLAGSHIP");
                entry.addProperty("id", s(store, "catId"));
                JsonObject detail = new JsonObject();
                detail.addProperty("id", s(store, "catId"));
                detail.addProperty("title", s(store, "name"));
                detail.addProperty("type", "YAHOO");
                entry.add("store", detail);
                stores.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.add("stores", stores);
            answer.addProperty("resultsTotal", stores.size());
            return call.json(answer);
        }
        if (path.startsWith("stores/flagship/") || path.startsWith("stores/store/")) {
            JsonObject store = store(path.substring(path.lastIndexOf('/') + 1));
            if (store == null) return call.reply(404, "application/json", "{\"error\":{\"code\":404,\"message\":\"no such store\"}}");
            if (call.method.equals("POST")) shopper.stores.add(s(store, "id"));
            else shopper.stores.remove(s(store, "id"));
            return call.reply(204, "application/json", "");
        }
        return false;
    }

    private static JsonObject wish(JsonObject p) {
        JsonObject w = new JsonObject();
        w.addProperty("id", gdid(p));
        w.addProperty("title", s(p, "name"));
        w.addProperty("createTs", ShoppingMapi.date(System.currentTimeMillis()));
        JsonObject image = new JsonObject();
        image.addProperty("url", image(s(p, "id")));
        image.addProperty("width", 300);
        image.addProperty("height", 300);
        JsonArray images = new JsonArray();
        images.add(image);
        w.add("images", images);
        w.addProperty("marketPrice", String.valueOf(i(p, "listPrice")));
        w.addProperty("price", String.valueOf(i(p, "price")));
        w.addProperty("status", i(p, "stock") > 0 ? "NORMAL" : "OUT_OF_STOCK");
        w.addProperty("type", "YAHOO");
        JsonObject rule = new JsonObject();
        rule.addProperty("type", flag(p, "fast") ? "EXPRESS" : "NORMAL");
        w.add("deliveryRule", rule);
        return w;
    }

    static boolean unauthorized(StandIn.Call call) throws IOException {
        return call.reply(401, "application/json", "{\"error\":{\"code\":401,\"message\":\"sign in first\"}}");
    }

    static JsonObject cartCount(Shopper shopper) {
        JsonObject shopping = new JsonObject();
        int total = 0;
        JsonArray carts = new JsonArray();
        if (shopper != null) {
            for (JsonObject line : shopper.cart) total += i(line, "quantity");
            JsonObject cart = new JsonObject();
            cart.addProperty("id", "shopping");
            cart.addProperty("name", "Shopping cart");
            cart.addProperty("count", total);
            carts.add(cart);
        }
        shopping.addProperty("total", total);
        shopping.add("carts", carts);
        shopping.addProperty("isLogin", shopper != null);
        JsonObject data = new JsonObject();
        data.add("shopping", shopping);
        JsonObject count = new JsonObject();
        count.add("data", data);
        JsonObject answer = new JsonObject();
        answer.add("data", count);
        return answer;
    }
}
