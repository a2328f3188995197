/*
 * Stand-in for the shopping property's GraphQL API (graphql.shop.example, /app/sas/v1/... and the other paths that
 * ecshopping's GraphQLService and GraphQLApiService post to): each answer is {"data": {...}} computed from the request's
 * variables and the catalogue of data/shopping.json (ShoppingData).
 */
package standin;

import static standin.ShoppingData.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

final class ShoppingGraphQL implements StandIn.Service {

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals("graphql.shop.example") || !call.method.equals("POST")) return false;
        String path = call.path.replaceFirst("^/app/sas/v1/", "");
        JsonObject v = variables(call);
        JsonObject data = new JsonObject();
        switch (path) {
            case "dsCategoryTabFilter": data.add("dsCategoryTabFilter", tabFilter()); break;
            case "dsCategoryTab": data.add("dsCategoryTab", tab(v.has("tabId") ? v.get("tabId").getAsString() : null)); break;
            case "todayDeals": data.add("todayDeals", todayDeals()); break;
            case "bestSellers": data.add("bestSellers", bestSellers(null, integer(s(v, "count"), 20))); break;
            case "categoryHotSaleCategories":
                data.add("categoryHotSaleCategories", bestSellers(s(v, "categoryIds").isEmpty() ? null : s(v, "categoryIds"), 20));
                break;
            case "todayBrands": data.add("brands", new JsonArray()); break;
            case "personalBrands": data.add("personalBrands", brands(i(v, "offset"), v.has("limit") ? i(v, "limit") : 20)); break;
            case "brands": {
                // the flagship stores of the asked modules (brand-<catId>), all of them when none is named
                JsonArray brands = new JsonArray();
                String modules = s(v, "moduleIds");
                for (JsonObject store : flagshipStores()) {
                    if (modules.isEmpty() || java.util.Arrays.asList(modules.split(",")).contains("brand-" + s(store, "catId"))) brands.add(brand(store));
                }
                data.add("brands", brands);
                break;
            }
            case "creditCardADs": data.add("creditCardADs", creditCardAds()); break;
            case "userTargeting": data.add("userTargeting", new JsonObject()); break;
            case "appVersion": data.add("appVersion", appVersion()); break;
            case "promoCover": data.add("shoppingPromoCover", new JsonArray()); break;
            case "fullSitePromotion": data.add("fullSitePromotion", new JsonObject()); break;
            case "shoppingCategoryEgsTree": data.add("shoppingCategoryEgsTree", categoryTree()); break;
            case "shoppingCategory": data.add("shoppingCategory", shoppingCategory(s(v, "id"))); break;
            case "categoriesForSimilarItems": {
                JsonObject allowed = new JsonObject();
                allowed.addProperty("catLevel", 2);
                JsonArray ids = new JsonArray();
                for (JsonObject c : categories()) ids.add(integer(s(c, "id"), 0));
                allowed.add("catIds", ids);
                JsonArray list = new JsonArray();
                list.add(allowed);
                data.add("categoriesForSimilarItems", list);
                break;
            }
            case "categoryWithChildren": {
                JsonObject c = category(s(v, "id"));
                if (c == null) return call.json(notFound("category " + s(v, "id") + " not found"));
                JsonObject node = new JsonObject();
                node.addProperty("id", s(c, "id"));
                node.addProperty("title", s(c, "name"));
                node.addProperty("level", topCategory(s(c, "id")) == c ? "2" : "3");
                node.add("children", new JsonArray());
                data.add("categoryWithChildren", node);
                break;
            }
            case "categoryL2Ad": {
                JsonObject ad = new JsonObject();
                ad.add("banners", new JsonArray());
                ad.add("promotions", new JsonArray());
                JsonArray brands = new JsonArray();
                for (JsonObject store : flagshipStores()) {
                    if (products(p -> s(p, "store").equals(s(store, "id")) && inCategory(p, s(v, "id"))).isEmpty()) continue;
                    JsonObject brand = new JsonObject();
                    brand.addProperty("title", s(store, "name"));
                    brand.addProperty("description", s(store, "name") + " flagship store");
                    brand.addProperty("link", SHOP + "?catid=" + s(store, "catId") + "&catlv=2");
                    brand.addProperty("image", image("logo-" + s(store, "id")));
                    brands.add(brand);
                }
                ad.add("brands", brands);
                data.add("categoryL2Ad", ad);
                break;
            }
            case "promiseWordings": {
                JsonObject wordings = new JsonObject();
                wordings.add("shoppingPromiseWordings", data().getAsJsonArray("promises"));
                wordings.add("storePromiseWordings", new JsonArray());
                data.add("promiseWordings", wordings);
                break;
            }
            case "productCreditCardAD": data.add("creditCardAD", JsonNull.INSTANCE); break;
            case "productBundle": {
                JsonObject product = product(s(v, "id"));
                if (product == null) return call.json(notFound("product " + s(v, "id") + " not found"));
                ShoppingAccount.Shopper shopper = ShoppingAccount.shopper(call);
                if (shopper != null) {
                    synchronized (shopper) {
                        shopper.browsed.remove(gdid(product));
                        shopper.browsed.add(0, gdid(product));
                    }
                }
                data.add("product", productBundle(product));
                break;
            }
            default: return false;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return call.json(answer);
    }

    static JsonObject notFound(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("data", JsonNull.INSTANCE);
        answer.add("errors", errors);
        return answer;
    }

    /** The discovery stream's tabs: one a top-level category. */
    private static JsonObject tabFilter() {
        JsonArray tabs = new JsonArray();
        for (JsonObject c : categories()) {
            JsonObject tab = new JsonObject();
            tab.addProperty("tabId", s(c, "id"));
            tab.addProperty("tabName", s(c, "name"));
            StringBuilder children = new StringBuilder();
            for (JsonElement child : c.getAsJsonArray("children")) {
                children.append(children.length() == 0 ? "" : ",").append(s(child.getAsJsonObject(), "id"));
            }
            tab.addProperty("categoryIds", children.toString());
            tab.addProperty("youMayLikeCategoryIds", s(c, "id"));
            tab.addProperty("youMayLikeCategoryLevel", 1);
            tabs.add(tab);
        }
        JsonObject filter = new JsonObject();
        filter.addProperty("dsName", "Discover");
        filter.add("tabFilterItems", tabs);
        return filter;
    }

    /** A tab's modules: a topic channel for each category under the tab (the top-level ones on the home tab). */
    private static JsonObject tab(String tabId) {
        JsonArray channels = new JsonArray();
        JsonObject top = tabId == null ? null : category(tabId);
        if (tabId != null && top == null) return new JsonObject();
        Iterable<?> sections = top == null ? categories() : top.getAsJsonArray("children");
        for (Object section : sections) {
            JsonObject c = section instanceof JsonObject ? (JsonObject) section : ((JsonElement) section).getAsJsonObject();
            String id = s(c, "id");
            JsonArray items = new JsonArray();
            for (JsonObject p : products(p -> inCategory(p, id))) {
                JsonObject item = new JsonObject();
                item.addProperty("title", s(p, "name"));
                item.addProperty("subTitle", "$" + i(p, "price"));
                item.addProperty("imgUrl", image(s(p, "id")));
                item.addProperty("url", itemUrl(p));
                item.addProperty("promoTitle", discount(p) + "% off");
                items.add(item);
            }
            if (items.size() == 0) continue;
            JsonObject module = new JsonObject();
            module.addProperty("title", s(c, "name"));
            module.add("relatedCat", strings(id));
            module.addProperty("moreUrl", categoryUrl(id));
            module.addProperty("bannerTemplate", 0);
            module.addProperty("itemTemplate", 0);
            JsonObject channel = new JsonObject();
            channel.add("module", module);
            JsonObject banner = new JsonObject();
            banner.addProperty("title", s(c, "name"));
            banner.addProperty("subTitle", items.size() + " products");
            banner.addProperty("imgUrl", image("banner-" + id));
            banner.addProperty("textColor", "#FFFFFF");
            banner.addProperty("mainColor", "#1E3A8A");
            banner.addProperty("url", categoryUrl(id));
            JsonArray banners = new JsonArray();
            banners.add(banner);
            channel.add("banner", banners);
            channel.add("item", items);
            channels.add(channel);
        }
        JsonObject tab = new JsonObject();
        tab.add("topicChannel", channels);
        return tab;
    }

    /** Today's deals: the products marked "deal", each with its zone's path and delivery types. */
    private static JsonObject todayDeals() {
        JsonArray deals = new JsonArray();
        for (JsonObject p : products(p -> flag(p, "deal"))) {
            JsonObject deal = new JsonObject();
            deal.add("main_product", dealProduct(p));
            deal.add("sub_product", new JsonArray());
            deals.add(deal);
        }
        JsonObject today = new JsonObject();
        today.add("today_deals", deals);
        today.add("mobile_only_deals", new JsonArray());
        return today;
    }

    static JsonObject dealProduct(JsonObject p) {
        JsonObject top = topCategory(s(p, "category"));
        JsonObject d = new JsonObject();
        d.addProperty("type", 1);
        d.addProperty("title", s(p, "name"));
        d.addProperty("subtitle", s(store(s(p, "store")), "name"));
        d.addProperty("url", itemUrl(p) + "&z=" + i(top, "zone"));
        d.addProperty("cash_price", String.valueOf(i(p, "price")));
        d.addProperty("suggested_price", String.valueOf(i(p, "listPrice")));
        d.addProperty("original_price_text", String.valueOf(i(p, "listPrice")));
        d.addProperty("discount_price_text", String.valueOf(i(p, "price")));
        d.addProperty("discount_text", discount(p) + "% off");
        d.addProperty("quantity_sold", i(p, "sold"));
        JsonObject img = new JsonObject();
        img.addProperty("img_400", image(s(p, "id")));
        JsonArray images = new JsonArray();
        images.add(img);
        d.add("image", images);
        JsonObject zone = new JsonObject();
        zone.addProperty("id", i(top, "zone"));
        zone.addProperty("title", s(top, "name"));
        zone.addProperty("level", 1);
        JsonObject cat = new JsonObject();
        cat.addProperty("id", integer(s(p, "category"), 0));
        cat.addProperty("level", 3);
        JsonArray path = new JsonArray();
        path.add(zone);
        cat.add("path", path);
        JsonArray cats = new JsonArray();
        cats.add(cat);
        d.add("category", cats);
        d.add("available_delivery_type", flag(p, "fast") ? strings("10", "30") : strings("10"));
        return d;
    }

    /** The best sellers: a category each (those given, else the top-level ones), with its best-selling product's image. */
    private static JsonArray bestSellers(String categoryIds, int count) {
        JsonArray list = new JsonArray();
        List<JsonObject> cats = categories();
        if (categoryIds != null) {
            cats.clear();
            for (String id : categoryIds.split(",")) if (category(id.trim()) != null) cats.add(category(id.trim()));
        }
        for (JsonObject c : cats) {
            String id = s(c, "id");
            List<JsonObject> items = products(p -> inCategory(p, id));
            if (items.isEmpty() || list.size() >= count) continue;
            items.sort(Comparator.comparingInt((JsonObject p) -> i(p, "sold")).reversed());
            JsonObject seller = new JsonObject();
            seller.addProperty("title", s(c, "name"));
            seller.addProperty("cid", id);
            JsonObject image = new JsonObject();
            image.addProperty("ec_img_uri", image(s(items.get(0), "id")));
            JsonArray images = new JsonArray();
            images.add(image);
            seller.add("ec_top_sales", images);
            list.add(seller);
        }
        return list;
    }

    /** The flagship stores, as brands. */
    private static JsonArray brands(int offset, int limit) {
        JsonArray list = new JsonArray();
        for (JsonObject s : page(flagshipStores(), offset, limit)) list.add(brand(s));
        return list;
    }

    static JsonObject brand(JsonObject s) {
        JsonObject b = new JsonObject();
        b.addProperty("brandName", s(s, "name"));
        b.addProperty("keyVisualLogo", image("logo-" + s(s, "id")));
        b.add("keyVisualImages", strings(image("visual-" + s(s, "id"))));
        // the store's videos, by their ids on the video API (VideoApi), which the store page's player resolves
        b.add("keyVisualVideos", s.has("videos") ? s.getAsJsonArray("videos") : new JsonArray());
        b.addProperty("themeColor", s(s, "themeColor"));
        b.addProperty("brandStory", s(s, "name") + " brings its whole range to the mall.");
        JsonObject meta = new JsonObject();
        meta.addProperty("catId", s(s, "catId"));
        meta.addProperty("catLevel", "2");
        meta.addProperty("moduleId", "brand-" + s(s, "catId"));
        meta.addProperty("dataKey", "brand-" + s(s, "catId"));
        b.add("meta", meta);
        return b;
    }

    private static JsonObject creditCardAds() {
        JsonObject ads = new JsonObject();
        ads.addProperty("morePromoLink", SHOP + "activity/creditcard");
        ads.add("creditCardAds", new JsonArray());
        return ads;
    }

    private static JsonObject appVersion() {
        JsonObject version = data().has("appVersion") ? data().getAsJsonObject("appVersion") : new JsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("latestVersion", version.has("latestVersion") ? i(version, "latestVersion") : 0);
        answer.addProperty("minLatestVersion", version.has("minLatestVersion") ? i(version, "minLatestVersion") : 0);
        answer.addProperty("latestVersionDescription", s(version, "description"));
        return answer;
    }

    /** The category tree: the top-level categories with their sub-categories. */
    private static JsonArray categoryTree() {
        JsonArray tree = new JsonArray();
        for (JsonObject c : categories()) {
            JsonArray children = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject();
                children.add(treeNode(child, JsonNull.INSTANCE));
            }
            tree.add(treeNode(c, children));
        }
        return tree;
    }

    private static JsonObject treeNode(JsonObject c, JsonElement children) {
        JsonObject node = new JsonObject();
        node.addProperty("cat_id", s(c, "id"));
        node.addProperty("name", s(c, "name"));
        JsonObject custom = new JsonObject();
        custom.addProperty("shortName", s(c, "name"));
        custom.addProperty("image", image("cat-" + s(c, "id")));
        node.add("cust_data", custom);
        node.add("children", children);
        return node;
    }

    /** A product as the item page reads it: prices, stock and status, images, specs as variants, details, categories. */
    static JsonObject productBundle(JsonObject p) {
        int stock = i(p, "stock");
        JsonObject b = new JsonObject();
        b.addProperty("id", gdid(p));
        b.addProperty("supplierId", s(p, "store"));
        b.addProperty("title", s(p, "name"));
        b.addProperty("url", itemUrl(p));
        b.addProperty("type", 0);
        b.addProperty("availableStock", stock);
        b.addProperty("totalStock", stock + i(p, "sold"));
        b.addProperty("soldQuantity", i(p, "sold"));
        b.addProperty("currentPrice", String.valueOf(i(p, "price")));
        b.addProperty("marketPrice", String.valueOf(i(p, "listPrice")));
        JsonArray images = new JsonArray();
        for (String view : new String[]{"", "-side", "-box"}) {
            JsonObject image = new JsonObject();
            image.addProperty("url", image(s(p, "id") + view));
            image.addProperty("width", 600);
            image.addProperty("height", 600);
            JsonArray dimens = new JsonArray();
            dimens.add(image);
            images.add(dimens);
        }
        b.add("images", images);
        if (p.has("video")) b.add("videoGatewayMap", videoGateway(s(p, "video")));
        b.add("availableDeliveryTypes", flag(p, "fast") ? strings("10", "30") : strings("10", "20"));
        b.add("availablePaymentTypes", strings("CREDIT_CARD", "ATM"));
        b.add("promotions", new JsonArray());
        b.add("status", stock > 0 ? strings("1", "5") : strings("4", "5", "6"));
        JsonArray specs = p.getAsJsonArray("specs");
        b.addProperty("variantType", specs.size() == 0 ? "NONE" : "TEXT");
        if (specs.size() > 0) b.add("variants", variants(p, specs, 0, 0));
        StringBuilder specifics = new StringBuilder("<table>");
        specifics.append("<tr><td>Brand</td><td>").append(s(store(s(p, "store")), "name")).append("</td></tr>");
        for (com.google.gson.JsonElement e : specs) {
            JsonObject spec = e.getAsJsonObject();
            specifics.append("<tr><td>").append(s(spec, "name")).append("</td><td>");
            specifics.append(String.join(" / ", new com.google.gson.Gson().fromJson(spec.get("options"), String[].class)));
            specifics.append("</td></tr>");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("longDescription", "<p>" + s(p, "name") + ", sold by " + s(store(s(p, "store")), "name") + ".</p>");
        detail.addProperty("specifics", specifics.append("</table>").toString());
        detail.addProperty("warranty", "One year");
        b.add("detailDescription", detail);
        b.addProperty("description", s(p, "name"));
        b.addProperty("leafCategoryId", Long.parseLong(s(p, "category")));
        JsonObject top = topCategory(s(p, "category"));
        JsonArray path = new JsonArray();
        path.add(taxonomy(s(top, "id"), s(top, "name"), "0"));
        path.add(taxonomy(s(p, "category"), s(category(s(p, "category")), "name"), s(top, "id")));
        JsonObject taxonomies = new JsonObject();
        taxonomies.add("taxonomies", path);
        taxonomies.add("policies", new JsonArray());
        b.add("taxonomies", taxonomies);
        return b;
    }

    /** The product's video as the video gateway gives it: its stream's URL (the video API's record of that id) and a thumbnail. */
    private static JsonArray videoGateway(String id) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StandIn.data("platform.json").getAsJsonObject().getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            if (!s(video, "id").equals(id)) continue;
            JsonObject gateway = new JsonObject();
            gateway.addProperty("id", id);
            gateway.addProperty("url", s(video, "url"));
            gateway.addProperty("thumb", image("video-" + id));
            gateway.addProperty("duration", video.has("duration") ? video.get("duration").getAsDouble() : 0);
            list.add(gateway);
        }
        return list;
    }

    private static JsonObject taxonomy(String id, String name, String parent) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("parentId", parent);
        return t;
    }

    /** The spec levels from the given one down, each option holding the next level (ids: the parent's times ten plus the place); the stock is shared out. */
    private static JsonArray variants(JsonObject p, JsonArray specs, int level, int parent) {
        JsonObject spec = specs.get(level).getAsJsonObject();
        JsonArray options = spec.getAsJsonArray("options");
        JsonArray list = new JsonArray();
        for (int n = 0; n < options.size(); n++) {
            int share = i(p, "stock") / options.size() + (n < i(p, "stock") % options.size() ? 1 : 0);
            JsonObject v = new JsonObject();
            v.addProperty("optionName", s(spec, "name"));
            int id = parent * 10 + n + 1;
            v.addProperty("optionId", String.valueOf(id));
            v.addProperty("optionValue", options.get(n).getAsString());
            v.addProperty("purchaseLimit", Math.min(5, share));
            v.addProperty("availableStock", share);
            v.addProperty("totalStock", share);
            v.addProperty("optionSku", gdid(p) + "-" + id);
            if (level + 1 < specs.size()) v.add("subOptions", variants(p, specs, level + 1, id));
            list.add(v);
        }
        return list;
    }

    /** A category with its path from the zone down and its sub-categories; levels: zone 1, top 2, sub-category 3. */
    private static JsonObject shoppingCategory(String id) {
        JsonObject c = category(id);
        if (c == null) return new JsonObject();
        JsonObject top = topCategory(id);
        JsonArray path = new JsonArray();
        path.add(categoryNode(String.valueOf(i(top, "zone")), s(top, "name"), 1));
        path.add(categoryNode(s(top, "id"), s(top, "name"), 2));
        if (c != top) path.add(categoryNode(id, s(c, "name"), 3));
        JsonObject node = categoryNode(id, s(c, "name"), c == top ? 2 : 3);
        node.add("path", path);
        JsonArray children = new JsonArray();
        if (c == top) {
            for (com.google.gson.JsonElement e : top.getAsJsonArray("children")) {
                children.add(categoryNode(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "name"), 3));
            }
        }
        node.add("category", children);
        return node;
    }

    private static JsonObject categoryNode(String id, String title, int level) {
        JsonObject n = new JsonObject();
        n.addProperty("id", integer(id, 0));
        n.addProperty("title", title);
        n.addProperty("level", level);
        return n;
    }
}
