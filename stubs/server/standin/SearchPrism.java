/*
 * Stand-in for the search's Prism recommendations (GET /api/prism/v1|v2/recommendedItemsByItem/{id}?model=img|vv on
 * the hosts of monocle's MNCPrismHostEnv), which the similar-products sheet asks: the products that look like the given
 * one (model img: the other products of its category) and those that its viewers also viewed (model vv: the other
 * categories' products under the same parent category). An unknown id answers no products.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class SearchPrism implements StandIn.Service {

    private static final String[] HOSTS = {"prism.shop.example", "sb-prism.shop.example"};

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.method.equals("GET") || !call.query.containsKey("model") || !List.of(HOSTS).contains(call.host)) return false;
        String path = call.path;
        boolean v2 = path.startsWith("/api/prism/v2/recommendedItemsByItem/");
        if (!v2 && !path.startsWith("/api/prism/v1/recommendedItemsByItem/")) return false;
        String id = path.substring(path.lastIndexOf('/') + 1);
        String property = SearchGraphQL.property(call.query.get("property"));
        List<SearchCatalogue.Item> similar = similar(property, id, call.query.get("model"));
        int limit = SearchCatalogue.toInt(call.query.get("limit"), 20);
        similar = similar.subList(0, Math.min(limit, similar.size()));
        JsonObject answer = new JsonObject();
        answer.addProperty("hitCount", similar.size());
        JsonArray list = new JsonArray();
        for (SearchCatalogue.Item item : similar) {
            if (v2) {
                list.add(SearchUther.product(item));
            } else {
                JsonObject p = new JsonObject();
                p.addProperty("id", item.id);
                p.addProperty("title", item.title);
                p.addProperty("price", String.valueOf(item.price));
                p.addProperty("imageUrl", item.image);
                list.add(p);
            }
        }
        answer.add(v2 ? "products" : "items", list);
        return call.json(answer);
    }

    /** The property's products like the one with that id: of its category (img), or of its parent's other categories (vv). */
    static List<SearchCatalogue.Item> similar(String property, String id, String model) {
        SearchCatalogue.Item item = SearchCatalogue.item(property, id);
        List<SearchCatalogue.Item> similar = new ArrayList<>();
        if (item == null) return similar;
        for (SearchCatalogue.Item other : SearchCatalogue.items(property)) {
            if (other.id.equals(id)) continue;
            boolean sameCategory = other.category.equals(item.category);
            boolean sameParent = item.parentCategory != null && item.parentCategory.equals(other.parentCategory);
            if ("vv".equals(model) ? sameParent && !sameCategory : sameCategory) similar.add(other);
        }
        return similar;
    }
}
