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
