/*
 * Stand-in for the store's image search (its Prism image API on prism.ec.example and its GraphQL queries on
 * graphql.ec.example), which the store search box's image search asks after the user picks and crops a picture: the
 * picture's upload (saveimage: a base64 JPEG, kept for the process, answered with its URL), the crop of an uploaded
 * picture for a group of the category tree (images: the URL, the crop "left,top,right,bottom" inside the picture and the
 * group, answered with an image id), the category tree (imageSearchCategories: data/search.json's groups, their types
 * and the store categories of each), and an image id's products (imageSearchProducts: the store products of the asked
 * categories, or of the crop's group, in a store first where one is asked, a page at a time) with their categories
 * (imageSearchGroupProducts). The search finds by the category that the user gave the crop: no picture is looked at.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class SearchImage implements StandIn.Service {

    private static final String[] PRISM_HOSTS = {"prism.ec.example", "sb-prism.ec.example", "b-api1.prism.ect.tw1.example"};
    private static final String[] GRAPHQL_HOSTS = {"graphql.ec.example", "staging-graphql.ec.example", "dev-graphql.ec.example"};

    /** The uploaded pictures' sizes {width, height}, by URL. */
    private final Map<String, int[]> pictures = new ConcurrentHashMap<>();
    /** The crops, by image id: the picture's URL, the crop and the group. */
    private final Map<String, String[]> crops = new ConcurrentHashMap<>();

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (call.is("POST", "/api/imageSearch/v1/saveimage", PRISM_HOSTS)) return save(call);
        if (call.is("POST", "/api/imageSearch/v1/images", PRISM_HOSTS)) return crop(call);
        if (!call.method.equals("POST") || !List.of(GRAPHQL_HOSTS).contains(call.host)) return false;
        JsonObject vars = call.json().has("variables") ? call.json().getAsJsonObject("variables") : new JsonObject();
        JsonObject data = new JsonObject();
        switch (call.path) {
            case "/app/store/v1/imageSearchCategories": {
                JsonObject categories = new JsonObject();
                categories.add("groups", SearchCatalogue.searchData().get("imageSearchGroups"));
                data.add("imageSearchCategories", categories);
                break;
            }
            case "/app/store/v1/imageSearchProducts":
                data.add("imageSearchProducts", products(vars));
                break;
            case "/app/store/v1/imageSearchGroupProducts":
                data.add("imageSearchGroupProducts", productCategories(vars));
                break;
            default:
                return false;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return call.json(answer);
    }

    private boolean save(StandIn.Call call) throws IOException {
        int[] size;
        try {
            size = jpegSize(Base64.getMimeDecoder().decode(text(call.json(), "base64EncodedImage")));
        } catch (IllegalArgumentException e) {
            size = null;
        }
        if (size == null) return error(call, 400, "not a JPEG picture");
        String url = "https://" + call.host + "/api/imageSearch/v1/images/" + (pictures.size() + 1) + ".jpg";
        pictures.put(url, size);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", url);
        return call.json(answer);
    }

    private boolean crop(StandIn.Call call) throws IOException {
        JsonObject body = call.json();
        int[] size = pictures.get(text(body, "url"));
        if (size == null) return error(call, 404, "no such picture");
        String[] roi = text(body, "roi").split(",");
        int[] box = new int[4];
        for (int i = 0; i < 4; i++) box[i] = roi.length == 4 ? SearchCatalogue.toInt(roi[i], -1) : -1;
        if (box[0] < 0 || box[1] < 0 || box[2] > size[0] || box[3] > size[1] || box[0] >= box[2] || box[1] >= box[3]) {
            return error(call, 400, "the crop is not inside the picture");
        }
        if (group(text(body, "model")) == null) return error(call, 400, "no such model");
        String id = String.valueOf(crops.size() + 1);
        crops.put(id, new String[]{text(body, "url"), text(body, "roi"), text(body, "model")});
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        return call.json(answer);
    }

    /** The image's products in the asked categories (else its group's), in the asked store if any, from start. */
    private JsonObject products(JsonObject vars) {
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        String[] crop = crops.get(text(vars, "imageId"));
        List<SearchCatalogue.Item> found = crop == null ? new ArrayList<>() : found(crop, text(vars, "categoryIds"));
        String storeId = text(vars, "storeId");
        if (!storeId.isEmpty()) found.removeIf(item -> !item.store.equals(storeId));
        int start = vars.has("start") ? vars.get("start").getAsInt() : 0;
        for (SearchCatalogue.Item item : SearchCatalogue.page(found, start, vars.has("count") ? vars.get("count").getAsInt() : 10)) {
            list.add(product(item));
        }
        result.add("products", list);
        result.addProperty("total", found.size());
        result.addProperty("imageStatus", crop == null ? 404 : 200);
        return result;
    }

    /** The categories of the image's products, as the store's category records (level 2: the leaves). */
    private JsonArray productCategories(JsonObject vars) {
        String[] crop = crops.get(text(vars, "imageId"));
        Set<String> ids = new LinkedHashSet<>();
        if (crop != null) for (SearchCatalogue.Item item : found(crop, text(vars, "categoryIds"))) ids.add(item.category);
        JsonArray categories = new JsonArray();
        for (JsonElement top : SearchCatalogue.categories("store")) {
            for (JsonElement child : top.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject leaf = child.getAsJsonObject();
                if (!ids.contains(text(leaf, "id"))) continue;
                JsonObject category = new JsonObject();
                category.addProperty("categoryId", text(leaf, "id"));
                category.addProperty("name", text(leaf, "name"));
                category.addProperty("level", "2");
                category.addProperty("parentCategoryId", text(top.getAsJsonObject(), "id"));
                categories.add(category);
            }
        }
        return categories;
    }

    /** The store products in the comma-separated categories (each may carry the app's "level-" prefix), else the group's. */
    private static List<SearchCatalogue.Item> found(String[] crop, String categoryIds) {
        Set<String> wanted = new LinkedHashSet<>();
        for (String id : categoryIds.split(",")) if (!id.isBlank()) wanted.add(id.trim().replaceFirst("^\\d+-", ""));
        if (wanted.isEmpty()) {
            for (JsonElement type : group(crop[2]).getAsJsonArray("types")) {
                for (JsonElement subtype : type.getAsJsonObject().getAsJsonArray("subtypes")) {
                    for (JsonElement category : subtype.getAsJsonObject().getAsJsonArray("categories")) {
                        wanted.add(text(category.getAsJsonObject(), "categoryId"));
                    }
                }
            }
        }
        List<SearchCatalogue.Item> found = new ArrayList<>();
        for (SearchCatalogue.Item item : SearchCatalogue.items("store")) {
            if (wanted.contains(item.category) || wanted.contains(item.parentCategory)) found.add(item);
        }
        return found;
    }

    private static JsonObject group(String id) {
        for (JsonElement group : SearchCatalogue.searchData().getAsJsonArray("imageSearchGroups")) {
            if (text(group.getAsJsonObject(), "categoryId").equals(id)) return group.getAsJsonObject();
        }
        return null;
    }

    /** One result: its own fields, and the store's product and store records (ECProduct, ECStore) that the list shows and opens. */
    private static JsonObject product(SearchCatalogue.Item item) {
        JsonObject result = new JsonObject();
        result.addProperty("id", item.id);
        result.addProperty("productId", item.id);
        result.addProperty("title", item.title);
        result.addProperty("price", String.valueOf(item.price));
        result.addProperty("storeId", item.store);
        JsonArray categories = new JsonArray();
        categories.add(item.category);
        result.add("categories", categories);
        result.add("product", StoreCatalogue.productSummary(StoreCatalogue.product(item.id)));
        result.add("store", StoreCatalogue.storeSummary(StoreCatalogue.store(item.store)));
        return result;
    }

    /** The width and height of a JPEG picture (from its frame header), or null for none. */
    private static int[] jpegSize(byte[] jpeg) {
        if (jpeg.length < 4 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) return null;
        for (int i = 2; i + 8 < jpeg.length; ) {
            if ((jpeg[i] & 0xFF) != 0xFF) return null;
            int marker = jpeg[i + 1] & 0xFF;
            int length = (jpeg[i + 2] & 0xFF) << 8 | (jpeg[i + 3] & 0xFF);
            // a start of frame (C0-CF, except the DHT, JPG and DAC markers) gives the height, then the width
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                return new int[]{(jpeg[i + 7] & 0xFF) << 8 | (jpeg[i + 8] & 0xFF), (jpeg[i + 5] & 0xFF) << 8 | (jpeg[i + 6] & 0xFF)};
            }
            i += 2 + length;
        }
        return null;
    }

    private static boolean error(StandIn.Call call, int status, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return call.reply(status, "application/json;charset=UTF-8", answer.toString());
    }

    private static String text(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
