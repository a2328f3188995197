/*
 * Stand-in for the search's price-comparison API (/api/feebee/v1 on the Uther hosts): the offers of other shops in
 * data/search.json's priceComparison. A keyword search (products) answers the offers whose titles hold it (price range,
 * shops, excluded words, sort by price, one page at a time), led on the first page by the comparison chart of the
 * first product group that they belong to; a group (groupProducts) answers its offers, the similar products of an
 * offer (similarProducts, similarProductCount) the other offers of its group; popular keywords, and clicks taken.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class SearchFeebee implements StandIn.Service {

    private static final String BASE = "/api/feebee/v1/";

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.path.startsWith(BASE)) return false;
        String what = call.path.substring(BASE.length());
        JsonObject data = SearchCatalogue.searchData().getAsJsonObject("priceComparison");
        Map<String, String> q = call.query;
        if (call.method.equals("POST") && what.equals("clicks")) return call.json(new JsonObject());
        if (!call.method.equals("GET")) return false;
        switch (what) {
            case "popularKeywords": {
                JsonObject answer = new JsonObject();
                answer.add("keywords", data.get("popularKeywords"));
                answer.addProperty("rowCount", data.getAsJsonArray("popularKeywords").size());
                return call.json(answer);
            }
            case "products/similarProductCount": {
                JsonObject answer = new JsonObject();
                answer.addProperty("similarProductCount", similar(data, q.get("encodedTitle")).size());
                return call.json(answer);
            }
            case "products": {
                String keyword = q.getOrDefault("keyword", "");
                int min = SearchCatalogue.toInt(q.get("minPrice"), 0);
                int max = SearchCatalogue.toInt(q.get("maxPrice"), Integer.MAX_VALUE);
                List<String> shops = q.containsKey("providers") ? List.of(q.get("providers").split(",")) : null;
                String excluded = q.getOrDefault("excludeKeywords", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject offer : offers(data)) {
                    String title = offer.get("title").getAsString();
                    int price = offer.get("price").getAsInt();
                    if (SearchCatalogue.holds(title, keyword) && price >= min && price <= max
                            && (shops == null || shops.contains(offer.get("provider").getAsString()))
                            && (excluded.isBlank() || !SearchCatalogue.holds(title, excluded))) {
                        found.add(offer);
                    }
                }
                if ("price".equals(q.get("sort"))) found.sort(Comparator.comparingInt(o -> o.get("price").getAsInt()));
                if ("-price".equals(q.get("sort"))) found.sort(Comparator.comparingInt((JsonObject o) -> o.get("price").getAsInt()).reversed());
                JsonObject answer = page(data, found, q);
                String group = found.stream().filter(o -> o.has("group")).map(o -> o.get("group").getAsString()).findFirst().orElse(null);
                if (group != null && SearchCatalogue.toInt(q.get("page"), 1) == 1) {
                    JsonArray products = new JsonArray();
                    products.add(chart(data, group));
                    products.addAll(answer.getAsJsonArray("products"));
                    answer.add("products", products);
                }
                return call.json(answer);
            }
            case "groupProducts": {
                String group = q.get("productGroupId");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject offer : offers(data)) {
                    if (offer.has("group") && offer.get("group").getAsString().equals(group)) found.add(offer);
                }
                JsonObject answer = page(data, found, q);
                answer.addProperty("title", groupTitle(data, group));
                return call.json(answer);
            }
            case "similarProducts":
                return call.json(page(data, similar(data, q.get("encodedTitle")), q));
            default:
                return false;
        }
    }

    private static List<JsonObject> offers(JsonObject data) {
        List<JsonObject> offers = new ArrayList<>();
        data.getAsJsonArray("offers").forEach(o -> offers.add(o.getAsJsonObject()));
        return offers;
    }

    /** The other offers of the group of the offer with that title. */
    private static List<JsonObject> similar(JsonObject data, String title) {
        JsonObject offer = offers(data).stream().filter(o -> o.get("title").getAsString().equals(title)).findFirst().orElse(null);
        List<JsonObject> similar = new ArrayList<>();
        if (offer == null || !offer.has("group")) return similar;
        for (JsonObject other : offers(data)) {
            if (other != offer && Objects.equals(other.get("group"), offer.get("group"))) similar.add(other);
        }
        return similar;
    }

    private static String providerName(JsonObject data, String id) {
        for (JsonElement provider : data.getAsJsonArray("providers")) {
            if (provider.getAsJsonObject().get("id").getAsString().equals(id)) return provider.getAsJsonObject().get("name").getAsString();
        }
        return id;
    }

    private static String groupTitle(JsonObject data, String id) {
        for (JsonElement group : data.getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("id").getAsString().equals(id)) return group.getAsJsonObject().get("title").getAsString();
        }
        return id;
    }

    /** One page of offers as general products, with the lowest and highest price and the count per shop of all. */
    private static JsonObject page(JsonObject data, List<JsonObject> offers, Map<String, String> q) {
        int size = SearchCatalogue.toInt(q.get("pageSize"), 20);
        int from = Math.min(offers.size(), (Math.max(SearchCatalogue.toInt(q.get("page"), 1), 1) - 1) * size);
        JsonArray products = new JsonArray();
        for (JsonObject offer : offers.subList(from, Math.min(offers.size(), from + size))) {
            JsonObject product = new JsonObject();
            String id = offer.get("id").getAsString();
            product.addProperty("productId", id);
            product.addProperty("title", offer.get("title").getAsString());
            product.addProperty("encodedTitle", offer.get("title").getAsString());
            product.addProperty("price", offer.get("price").getAsString());
            product.addProperty("url", "https://feebee.com.tw/product/" + id);
            product.addProperty("type", "general");
            product.addProperty("providerId", offer.get("provider").getAsString());
            product.addProperty("providerName", providerName(data, offer.get("provider").getAsString()));
            if (offer.has("group")) product.addProperty("productGroupId", offer.get("group").getAsString());
            products.add(product);
        }
        Map<String, Integer> perShop = new LinkedHashMap<>();
        offers.forEach(o -> perShop.merge(o.get("provider").getAsString(), 1, Integer::sum));
        JsonArray statistics = new JsonArray();
        perShop.forEach((id, count) -> {
            JsonObject provider = new JsonObject();
            provider.addProperty("id", id);
            provider.addProperty("name", providerName(data, id));
            provider.addProperty("productCount", count);
            statistics.add(provider);
        });
        JsonObject answer = new JsonObject();
        answer.addProperty("rowCount", products.size());
        answer.addProperty("generalProductTotalCount", offers.size());
        offers.stream().mapToInt(o -> o.get("price").getAsInt()).min().ifPresent(p -> answer.addProperty("minPrice", String.valueOf(p)));
        offers.stream().mapToInt(o -> o.get("price").getAsInt()).max().ifPresent(p -> answer.addProperty("maxPrice", String.valueOf(p)));
        answer.add("products", products);
        answer.add("providerStatistics", statistics);
        return answer;
    }

    /** A group's comparison chart: its offers' shops and prices, lowest and highest. */
    private static JsonObject chart(JsonObject data, String group) {
        JsonArray providers = new JsonArray();
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (JsonObject offer : offers(data)) {
            if (!offer.has("group") || !offer.get("group").getAsString().equals(group)) continue;
            int price = offer.get("price").getAsInt();
            min = Math.min(min, price);
            max = Math.max(max, price);
            JsonObject provider = new JsonObject();
            provider.addProperty("id", offer.get("provider").getAsString());
            provider.addProperty("name", providerName(data, offer.get("provider").getAsString()));
            provider.addProperty("price", String.valueOf(price));
            provider.addProperty("url", "https://feebee.com.tw/product/" + offer.get("id").getAsString());
            provider.addProperty("productCount", 1);
            providers.add(provider);
        }
        JsonObject chart = new JsonObject();
        chart.addProperty("type", "group");
        chart.addProperty("productGroupId", group);
        chart.addProperty("title", groupTitle(data, group));
        chart.addProperty("encodedTitle", groupTitle(data, group));
        chart.addProperty("minPrice", String.valueOf(min));
        chart.addProperty("maxPrice", String.valueOf(max));
        chart.addProperty("productCount", providers.size());
        chart.addProperty("providerTotalCount", providers.size());
        chart.add("providers", providers);
        return chart;
    }
}
