/*
 * Stand-in for the shopping property's mobile API, MAPI (mapi.shop.example): its service status, the coupons of
 * a product, and the product, cart, wish-list and promotion calls of ecshopping's ShoppingMAPIService and
 * CouponAPIService, computed from data/shopping.json (ShoppingData) and what the user did in this process.
 */
package standin;

import static standin.ShoppingData.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class ShoppingMapi implements StandIn.Service {

    private static final long DAY = 86400_000L;

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals("mapi.shop.example")) return false;
        if (call.is("GET", "/status.html")) return call.reply(200, "text/plain", "OK " + products().size() + " products");
        if (call.is("GET", "/api/productService/v1/productBundles/coupons")) {
            JsonObject product = product(call.query.get("productBundleId"));
            JsonArray bundles = new JsonArray();
            if (product != null) {
                JsonArray coupons = new JsonArray();
                for (JsonObject c : list("coupons")) if (couponFits(c, product)) coupons.add(coupon(c));
                JsonObject bundle = new JsonObject();
                bundle.addProperty("id", gdid(product));
                bundle.add("coupons", coupons);
                bundles.add(bundle);
            }
            JsonObject answer = new JsonObject();
            answer.add("productBundles", bundles);
            return call.json(answer);
        }
        if (call.is("GET", "/v1/catalog/promotions")) {
            // a category of the item page's path (level 1 is the zone, which no promotion names)
            String categoryId = call.query.get("cat_id");
            boolean zone = "1".equals(call.query.get("cat_lv"));
            JsonArray promotions = new JsonArray();
            for (JsonObject p : list("promotions")) {
                if (zone || !s(p, "category").equals(categoryId)) continue;
                promotions.add(promotion(p));
            }
            JsonObject result = new JsonObject();
            result.add("promotion_list", promotions);
            JsonObject answer = new JsonObject();
            answer.add("result", result);
            return call.json(answer);
        }
        if (call.method.equals("GET") && call.path.matches("/api/promotionService/v[12]/promotions/\\w+(/products)?")) {
            // a promotion's page (activity/onsale?actId=ID): its detail, then its category's products a page at a time
            String[] parts = call.path.split("/");
            JsonObject p = null;
            for (JsonObject candidate : list("promotions")) if (s(candidate, "id").equals(parts[5])) p = candidate;
            if (p == null) return call.reply(404, "application/json", "{\"error\":{\"code\":404,\"message\":\"no such promotion\"}}");
            return call.json(call.path.endsWith("/products") ? promotionProducts(p, call) : promotionDetail(p));
        }
        if (call.is("POST", "/api/promotionService/v1/promotions/trial")) return call.json(promotionTrial(call.json()));
        if (call.is("GET", "/api/promotionService/v2/coupons") || call.is("GET", "/api/promotionService/v1/coupons")) {
            String ids = call.query.get("ids");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : list("coupons")) {
                if (ids == null || ids.isEmpty() || java.util.Arrays.asList(ids.split(",")).contains(s(c, "id"))) found.add(c);
            }
            JsonArray coupons = new JsonArray();
            for (JsonObject c : page(found, integer(call.query.get("offset"), 0), integer(call.query.get("limit"), 20))) coupons.add(coupon(c));
            return call.json(ShoppingAccount.couponList(coupons));
        }
        return false;
    }

    /** A promotion as the catalogue lists it: its rule, dates and the promotion page's link. */
    static JsonObject promotion(JsonObject p) {
        long today = System.currentTimeMillis() / DAY * DAY;
        JsonObject promotion = new JsonObject();
        promotion.addProperty("id", s(p, "id"));
        promotion.addProperty("title", s(p, "title"));
        promotion.addProperty("description", s(p, "title") + " in " + s(category(s(p, "category")), "name"));
        promotion.addProperty("start_date", start(p) / 1000);
        promotion.addProperty("end_date", (today + i(p, "days") * DAY) / 1000);
        promotion.addProperty("discount_text", p.has("percentage") ? i(p, "percentage") + "% off" : "$" + i(p, "fixed") + " off");
        promotion.addProperty("url", SHOP + "activity/onsale?actId=" + s(p, "id"));
        promotion.addProperty("is_hidden", false);
        JsonObject rule = new JsonObject();
        if (p.has("count")) {
            rule.addProperty("type", "COUNT_DISCOUNT_PRICE");
            rule.addProperty("amount_limit", i(p, "count"));
            rule.addProperty("discount_price", i(p, "fixed"));
        } else if (p.has("percentage")) {
            rule.addProperty("type", "PRICE_DISCOUNT_PERCENTAGE");
            rule.addProperty("price_limit", i(p, "minimum"));
            rule.addProperty("discount_percentage", i(p, "percentage"));
        } else {
            rule.addProperty("type", "PRICE_DISCOUNT_PRICE");
            rule.addProperty("price_limit", i(p, "minimum"));
            rule.addProperty("discount_price", i(p, "fixed"));
        }
        promotion.add("rule", rule);
        return promotion;
    }

    /** When a promotion starts: yesterday, or its "startsIn" days from today. */
    static long start(JsonObject p) {
        return System.currentTimeMillis() / DAY * DAY + (p.has("startsIn") ? i(p, "startsIn") : -1) * DAY;
    }

    /** A promotion's page as the promotion service gives it: started yesterday (or upcoming), its rule, delivery types and category. */
    static JsonObject promotionDetail(JsonObject p) {
        JsonObject catalogued = promotion(p);
        JsonObject detail = new JsonObject();
        // enums without a serialized name are read in lower case (status); type and level have their own names
        detail.addProperty("id", s(p, "id"));
        detail.addProperty("title", s(p, "title"));
        detail.addProperty("description", s(catalogued, "description"));
        detail.addProperty("promotionText", s(catalogued, "discount_text"));
        detail.addProperty("type", "PP");
        long today = System.currentTimeMillis() / DAY * DAY;
        detail.addProperty("startTs", date(start(p)));
        detail.addProperty("endTs", date(today + i(p, "days") * DAY));
        detail.add("status", strings("available"));
        detail.add("deliveryTypes", strings("HOME"));
        detail.add("rule", catalogued.get("rule"));
        JsonObject category = new JsonObject();
        JsonObject top = topCategory(s(p, "category"));
        boolean sub = !s(top, "id").equals(s(p, "category"));
        category.addProperty("id", Long.parseLong(s(p, "category")));
        category.addProperty("level", sub ? "SUB" : "ZONE");
        category.addProperty("parentId", sub ? Long.parseLong(s(top, "id")) : 0);
        category.addProperty("title", s(category(s(p, "category")), "name"));
        JsonArray categories = new JsonArray();
        categories.add(category);
        detail.add("categories", categories);
        return detail;
    }

    /** The products of a promotion's category (or of the category chosen in its filter), sorted and paged as asked. */
    static JsonObject promotionProducts(JsonObject p, StandIn.Call call) {
        String categoryId = call.query.getOrDefault("categoryId", "0");
        List<JsonObject> found = products(product -> inCategory(product, s(p, "category"))
                && (categoryId.equals("0") || inCategory(product, categoryId)));
        String sort = call.query.getOrDefault("sort", "RECOMMEND");
        if (sort.startsWith("PRICE")) found.sort(java.util.Comparator.comparingInt(product -> i(product, "price") * (sort.equals("PRICE_DESC") ? -1 : 1)));
        int offset = integer(call.query.get("offset"), 0);
        JsonArray products = new JsonArray();
        for (JsonObject product : page(found, offset, integer(call.query.get("limit"), 10))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Long.parseLong(gdid(product)));
            item.addProperty("title", s(product, "name"));
            item.addProperty("currentPrice", String.valueOf(i(product, "price")));
            item.addProperty("marketPrice", String.valueOf(i(product, "listPrice")));
            // the app reads the names of these enums in lower case
            item.addProperty("type", "normal");
            item.add("status", strings(i(product, "stock") > 0 ? "cart_buy" : "out_of_stock"));
            JsonObject limit = new JsonObject();
            limit.addProperty("deliveryType", "HOME");
            limit.addProperty("limit", Math.min(i(product, "stock"), 10));
            JsonArray limits = new JsonArray();
            limits.add(limit);
            item.add("availableDeliveries", limits);
            JsonObject image = new JsonObject();
            image.addProperty("url", image(s(product, "id")));
            image.addProperty("width", 600);
            image.addProperty("height", 600);
            JsonArray images = new JsonArray();
            images.add(image);
            JsonObject set = new JsonObject();
            set.add("images", images);
            JsonArray imageSet = new JsonArray();
            imageSet.add(set);
            item.add("imageSet", imageSet);
            products.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultsTotal", found.size());
        answer.addProperty("nextOffset", Math.min(found.size(), offset + products.size()));
        answer.add("products", products);
        return answer;
    }

    /**
     * A promotion page's trial cart priced: each promotion whose category holds the first item line's product, with
     * how far the lines in that category are from its rule, and the total after the fulfilled ones' discounts.
     */
    static JsonObject promotionTrial(JsonObject request) {
        List<JsonObject> lines = new ArrayList<>();
        for (var e : request.getAsJsonArray("itemLines")) lines.add(e.getAsJsonObject());
        int subtotal = 0;
        for (JsonObject line : lines) subtotal += i(product(s(line, "productBundleId")), "price") * i(line, "quantity");
        int discounts = 0;
        java.util.Set<String> counted = new java.util.HashSet<>();
        JsonArray itemLines = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject product = product(s(line, "productBundleId"));
            JsonArray promotions = new JsonArray();
            for (JsonObject p : list("promotions")) {
                if (!inCategory(product, s(p, "category"))) continue;
                int count = 0, amount = 0;
                for (JsonObject other : lines) {
                    JsonObject o = product(s(other, "productBundleId"));
                    if (!inCategory(o, s(p, "category"))) continue;
                    count += i(other, "quantity");
                    amount += i(o, "price") * i(other, "quantity");
                }
                int shortQuantity = Math.max(0, i(p, "count") - count);
                int shortTotal = Math.max(0, i(p, "minimum") - amount);
                boolean fulfilled = shortQuantity == 0 && shortTotal == 0;
                if (fulfilled && counted.add(s(p, "id"))) discounts += p.has("percentage") ? amount * i(p, "percentage") / 100 : i(p, "fixed");
                JsonObject promotion = new JsonObject();
                promotion.addProperty("type", "PP");
                promotion.addProperty("id", Long.parseLong(s(p, "id")));
                promotion.addProperty("isFulfilled", fulfilled);
                promotion.addProperty("shortTotal", shortTotal);
                promotion.addProperty("shortQuantity", shortQuantity);
                promotion.add("rule", promotion(p).get("rule"));
                promotion.add("rules", new JsonArray());
                promotions.add(promotion);
            }
            JsonObject itemLine = new JsonObject();
            itemLine.addProperty("itemLineId", s(line, "itemLineId"));
            itemLine.add("promotions", promotions);
            itemLines.add(itemLine);
        }
        JsonObject billing = new JsonObject();
        billing.addProperty("subtotalPrice", String.valueOf(subtotal));
        billing.addProperty("promotionDiscountPrice", String.valueOf(discounts));
        billing.addProperty("totalPrice", String.valueOf(subtotal - discounts));
        JsonObject answer = new JsonObject();
        answer.add("itemLines", itemLines);
        answer.add("billing", billing);
        return answer;
    }

    static boolean couponFits(JsonObject coupon, JsonObject product) {
        return !coupon.has("category") || inCategory(product, s(coupon, "category"));
    }

    /** A coupon as the coupon service lists it: acquirable from yesterday, redeemable for its days. */
    static JsonObject coupon(JsonObject c) {
        long today = System.currentTimeMillis() / DAY * DAY;
        JsonObject coupon = new JsonObject();
        coupon.addProperty("campaignId", s(c, "id"));
        coupon.addProperty("title", s(c, "title"));
        coupon.addProperty("description", s(c, "title") + (c.has("category") ? " in " + s(category(s(c, "category")), "name") : ""));
        coupon.addProperty("type", "ACQUIRABLE");
        JsonObject conditions = new JsonObject();
        conditions.addProperty("minTotalThreshold", i(c, "minimum"));
        coupon.add("redeemConditions", conditions);
        JsonObject rule = new JsonObject();
        if (c.has("fixed")) {
            rule.addProperty("fixed", String.valueOf(i(c, "fixed")));
            rule.addProperty("type", "FIXED_BASED");
        } else {
            rule.addProperty("percentage", String.valueOf(i(c, "percentage")));
            rule.addProperty("type", "PERCENTAGE_BASED");
        }
        coupon.add("discountRule", rule);
        coupon.addProperty("singleBestTrialDiscountPrice", String.valueOf(c.has("fixed") ? i(c, "fixed") : i(c, "minimum") * i(c, "percentage") / 100));
        coupon.addProperty("acquireStartTs", date(today - DAY));
        coupon.addProperty("acquireEndTs", date(today + i(c, "days") * DAY));
        coupon.addProperty("redeemStartTs", date(today - DAY));
        coupon.addProperty("redeemEndTs", date(today + i(c, "days") * DAY));
        JsonObject limits = new JsonObject();
        limits.addProperty("perCampaign", 1000);
        limits.addProperty("perUser", 1);
        coupon.add("redeemLimits", limits);
        return coupon;
    }

    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
