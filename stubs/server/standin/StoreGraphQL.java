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

public final class StoreGraphQL implements StandIn.Service {

    static final String HOST = "graphql.ec.example";
    private static final String PREFIX = "/app/store/v1/";

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals(HOST) || !call.method.equals("POST") || !call.path.startsWith(PREFIX)) return false;
        JsonObject vars = call.json().has("variables") ? call.json().getAsJsonObject("variables") : new JsonObject();
        JsonElement data;
        switch (call.path.substring(PREFIX.length())) {
            case "itemPageProduct":
                data = itemPageProduct(str(vars, "productId"));
                break;
            case "dsEntries":
                data = StoreCatalogue.wrap("entries", dsEntries());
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

    private static JsonObject itemPageProduct(String productId) {
        JsonObject product = StoreCatalogue.product(productId);
        if (product == null) return null;
        JsonObject page = new JsonObject();
        page.add("product", StoreCatalogue.productDetails(product));
        return result(page);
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
