/*
 * Stand-in for the search's Uther API (GET /api/uther/v1 on the hosts of monocle's MNCUtherHostEnv): the product
 * search of the shopping home (property=sas), the store (searchChain=store...), the auction (searchChain=auction...) and
 * the price comparison's hot products (property=oneec, all three),
 * and the merchant search (searchTarget=ecStore, searchChain=store-store). Products are the catalogue's records whose
 * titles hold the keyword (p), narrowed by the request's category, store, price range and sorted by its sort, one page
 * (offset, hits) at a time (a store's page in the shopping property: its flagship category id, or a partner store of
 * the store catalogue); merchants are the stores whose names hold it. The featured products of a category
 * (/api/uther/v3/shopping/getFeaturedProductsBy...) are its products in stock, the deepest discount first.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class SearchUther implements StandIn.Service {

    private static final String[] HOSTS = {"tw.search.shop.example", "pp-tw-search.shop.example", "sb-tw-search.shop.example",
            "b-uther1.srch.shop.example"};

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (call.method.equals("GET") && call.path.startsWith("/api/uther/v3/shopping/getFeaturedProductsBy")) {
            return featured(call);
        }
        if (!call.is("GET", "/api/uther/v1", HOSTS)) return false;
        Map<String, String> q = call.query;
        String chain = q.getOrDefault("searchChain", "");
        String property = chain.startsWith("store") ? "store" : chain.startsWith("auction") ? "auction"
                : q.getOrDefault("property", "sas");
        JsonObject search = new JsonObject();
        int total;
        if ("ecStore".equals(q.get("searchTarget")) || chain.equals("store-store")) {
            JsonArray stores = stores(property, q.getOrDefault("p", ""));
            search.add("ec_stores", stores);
            total = stores.size();
        } else {
            // the price comparison's hot products (property=oneec) come from every property
            List<SearchCatalogue.Item> found = new java.util.ArrayList<>();
            for (String each : property.equals("oneec") ? SearchCatalogue.PROPERTIES : List.of(property)) {
                found.addAll(SearchCatalogue.search(each, q.get("p"), filter(q)));
            }
            // a partner store's page in the shopping property searches its products (the store catalogue's) by storeIds
            if (property.equals("sas") && q.containsKey("storeIds")) {
                for (SearchCatalogue.Item item : SearchCatalogue.search("store", q.get("p"), filter(q))) {
                    item.property = "sas";
                    found.add(item);
                }
            }
            SearchCatalogue.sort(found, q.get("sort"));
            JsonArray hits = new JsonArray();
            for (SearchCatalogue.Item item : SearchCatalogue.page(found, SearchCatalogue.toInt(q.get("offset"), 0),
                    SearchCatalogue.toInt(q.get("hits"), 20))) {
                hits.add(product(item));
            }
            search.add("hits", hits);
            total = found.size();
        }
        JsonObject result = new JsonObject();
        result.add("ecsearch", search);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        answer.addProperty("totalhitcount", total);
        return call.json(answer);
    }

    private static boolean featured(StandIn.Call call) throws IOException {
        String category = call.query.getOrDefault("categoryId", call.query.get("taxonomyId"));
        List<SearchCatalogue.Item> found = SearchCatalogue.search("sas", "",
                i -> i.stock > 0 && (i.category.equals(category) || category.equals(i.parentCategory)));
        found.sort(java.util.Comparator.comparingInt(i -> i.listPrice > 0 ? i.price * 100 / i.listPrice : 100));
        JsonArray products = new JsonArray();
        for (SearchCatalogue.Item item : SearchCatalogue.page(found, 0, SearchCatalogue.toInt(call.query.get("hits"), 8))) {
            JsonObject p = new JsonObject();
            p.addProperty("propertyCode", code(item.property));
            p.addProperty("productId", item.id);
            p.addProperty("title", item.title);
            p.addProperty("currentPrice", String.valueOf(item.price));
            p.addProperty("marketPrice", String.valueOf(item.listPrice));
            p.addProperty("stockStatus", "NORMAL");
            JsonArray categories = new JsonArray();
            JsonObject leaf = new JsonObject();
            leaf.addProperty("id", item.category);
            leaf.addProperty("level", item.parentCategory == null ? "1" : "2");
            categories.add(leaf);
            p.add("categories", categories);
            products.add(p);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalCount", String.valueOf(products.size()));
        answer.add("products", products);
        return call.json(answer);
    }

    /** The request's narrowing: category (cid, shoppingCategory), store (storeIds, stid, stids, sellers), ids, price (minp, maxp). */
    private static Predicate<SearchCatalogue.Item> filter(Map<String, String> q) {
        String cid = q.getOrDefault("shoppingCategory", q.get("cid"));
        String stores = q.getOrDefault("storeIds", q.getOrDefault("stids", q.getOrDefault("stid", q.get("sellers"))));
        String ids = q.get("productIds");
        int min = SearchCatalogue.toInt(q.get("minp"), 0);
        int max = SearchCatalogue.toInt(q.get("maxp"), Integer.MAX_VALUE);
        return item -> (cid == null || cid.equals("0") || cid.equals(item.category) || cid.equals(item.parentCategory))
                && (stores == null || List.of(stores.split(",")).contains(item.store)
                        || item.storeCategory != null && List.of(stores.split(",")).contains(item.storeCategory))
                && (ids == null || List.of(ids.split(",")).contains(item.id))
                && item.price >= min && item.price <= max;
    }

    private static JsonArray stores(String property, String keyword) {
        JsonArray stores = new JsonArray();
        for (JsonObject store : SearchCatalogue.stores(property)) {
            String name = store.get("name").getAsString();
            if (keyword.isEmpty() || !SearchCatalogue.holds(name, keyword)) continue;
            String id = store.get("id").getAsString();
            JsonObject s = new JsonObject();
            s.addProperty("ec_prostoreid", id);
            s.addProperty("ec_storename", name);
            s.addProperty("ec_store_url", storeUrl(property, id));
            if (store.has("rating")) s.addProperty("ec_newratingavg", store.get("rating").getAsString());
            s.addProperty("ec_productcount", String.valueOf(SearchCatalogue.items(property).stream()
                    .filter(i -> i.store.equals(id)).count()));
            s.addProperty("property", code(property));
            stores.add(s);
        }
        return stores;
    }

    private static String storeUrl(String property, String id) {
        switch (property) {
            case "store": return "https://tw.mall.portal.example/store/" + id;
            case "auction": return "https://tw.bid.portal.example/booth/" + id;
            default: return "https://tw.buy.portal.example/store/" + id;
        }
    }

    /** The property's code as Uther gives it (monocle's toProperty): sas 12, store 3, auction 4. */
    static String code(String property) {
        return property.equals("store") ? "3" : property.equals("auction") ? "4" : "12";
    }

    /** One product hit, in the fields that monocle's UtherProduct reads. */
    static JsonObject product(SearchCatalogue.Item item) {
        JsonObject p = new JsonObject();
        p.addProperty("productId", item.id);
        p.addProperty("title", item.title);
        p.addProperty("image", item.image);
        p.addProperty("price", String.valueOf(item.price));
        p.addProperty("listPrice", String.valueOf(item.listPrice > 0 ? item.listPrice : item.price));
        if (item.listPrice > item.price) p.addProperty("discountPercent", 100 - item.price * 100 / item.listPrice);
        p.addProperty("property", code(item.property));
        p.addProperty("cat0", item.parentCategory == null ? item.category : item.parentCategory);
        if (item.parentCategory != null) p.addProperty("cat1", item.category);
        p.addProperty("seller", item.store);
        p.addProperty("storeName", item.storeName);
        if (item.property.equals("auction")) {
            p.addProperty("buyPrice", String.valueOf(item.buyPrice));
            p.addProperty("numBids", String.valueOf(item.bids));
            p.addProperty("stockStatus", item.stock > 0 ? "1" : "0");
            p.addProperty("endTime", String.valueOf(System.currentTimeMillis() / 1000 + item.endsInHours * 3600L));
        } else {
            p.addProperty("status", item.stock > 0 ? "1" : "0");
        }
        return p;
    }
}
