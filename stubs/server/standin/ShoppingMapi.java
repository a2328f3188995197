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
        promotion.addProperty("start_date", (today - DAY) / 1000);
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
