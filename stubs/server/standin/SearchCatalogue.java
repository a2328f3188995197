/*
 * The search stand-in's view of the catalogues (part of the stand-in for the search services, README "The server
 * stand-in"): the shopping, store and auction records of data/shopping.json, store.json and auction.json, which their
 * parts own, read as one kind of record per property, with the search-only data of data/search.json. Each search
 * service (SearchUther, SearchGraphQL, SearchPrism, SearchFeebee, SearchImage) answers from these records.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class SearchCatalogue {

    /** The search's property names: the shopping home searches "sas", the store "store", the auction "auction". */
    static final List<String> PROPERTIES = List.of("sas", "store", "auction");

    /** One product or listing, as the search services give it. */
    static final class Item {
        String property;
        String id;
        String title;
        int price;
        int listPrice;
        int buyPrice;
        int bids;
        int stock;
        int sold;
        int endsInHours;
        String category;
        String parentCategory;
        String store;
        String storeName;
        /** The flagship store's category id (shopping's flagship page searches its store by it), or null. */
        String storeCategory;
        /** The picture that the part's own services give the record. */
        String image;
    }

    private SearchCatalogue() {
    }

    /** The property's items, in the catalogue's order. */
    static List<Item> items(String property) {
        JsonObject data = StandIn.data(file(property)).getAsJsonObject();
        List<Item> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(property.equals("auction") ? "listings" : "products")) {
            JsonObject record = element.getAsJsonObject();
            Item item = new Item();
            item.property = property;
            // the id that the part's item page answers (the shopping page takes the product's gdid where it has one)
            item.id = text(record, record.has("gdid") ? "gdid" : "id");
            item.title = record.has("title") ? text(record, "title") : text(record, "name");
            item.price = number(record, "price");
            item.listPrice = number(record, "listPrice");
            item.buyPrice = number(record, "buyPrice");
            item.bids = number(record, "bids");
            item.stock = number(record, "stock");
            item.sold = number(record, "sold");
            item.endsInHours = number(record, "endsInHours");
            item.category = text(record, "category");
            item.parentCategory = parentCategory(data.getAsJsonArray("categories"), item.category);
            item.store = text(record, record.has("seller") ? "seller" : "store");
            item.storeName = storeName(data.getAsJsonArray(property.equals("auction") ? "sellers" : "stores"), item.store);
            item.storeCategory = storeCategory(data.getAsJsonArray(property.equals("auction") ? "sellers" : "stores"), item.store);
            item.image = property.equals("auction") ? AuctionData.image(item.id)
                    : property.equals("store") ? StoreCatalogue.image(item.id) : ShoppingData.image(text(record, "id"));
            items.add(item);
        }
        return items;
    }

    /** The property's stores (auction: sellers) as {id, name, rating}. */
    static List<JsonObject> stores(String property) {
        List<JsonObject> stores = new ArrayList<>();
        JsonObject data = StandIn.data(file(property)).getAsJsonObject();
        data.getAsJsonArray(property.equals("auction") ? "sellers" : "stores").forEach(s -> stores.add(s.getAsJsonObject()));
        return stores;
    }

    /** The property's level-1 categories, each with its children. */
    static JsonArray categories(String property) {
        return StandIn.data(file(property)).getAsJsonObject().getAsJsonArray("categories");
    }

    /** The search-only data (data/search.json). */
    static JsonObject searchData() {
        return StandIn.data("search.json").getAsJsonObject();
    }

    /** Whether the title holds each word of the keyword (any title for an empty keyword), ignoring case. */
    static boolean holds(String title, String keyword) {
        String lower = title.toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!lower.contains(word)) return false;
        }
        return true;
    }

    /** The property's items that hold the keyword and pass the filter. */
    static List<Item> search(String property, String keyword, Predicate<Item> filter) {
        List<Item> found = new ArrayList<>();
        for (Item item : items(property)) {
            if (holds(item.title, keyword == null ? "" : keyword) && filter.test(item)) found.add(item);
        }
        return found;
    }

    /** Sorts by a search sort value: "price"/"p" ascending, "-price"/"-p" descending, bids, ending, sales; others keep the order. */
    static void sort(List<Item> items, String sort) {
        if (sort == null) return;
        String key = sort.startsWith("-") ? sort.substring(1) : sort;
        Comparator<Item> order;
        if (key.equals("price") || key.equals("p") || key.equals("curp")) order = Comparator.comparingInt(i -> i.price);
        else if (key.equals("bids") || key.equals("numbids")) order = Comparator.comparingInt(i -> i.bids);
        else if (key.equals("endtime") || key.equals("ends")) order = Comparator.comparingInt(i -> i.endsInHours);
        else if (key.equals("sales")) order = Comparator.comparingInt(i -> i.sold);
        else return;
        items.sort(sort.startsWith("-") ? order.reversed() : order);
    }

    /** The item of the property with that id, or null. */
    static Item item(String property, String id) {
        for (Item item : items(property)) if (item.id.equals(id)) return item;
        return null;
    }

    /** The item of any property with that id, or null. */
    static Item anyItem(String id) {
        for (String property : PROPERTIES) {
            Item item = item(property, id);
            if (item != null) return item;
        }
        return null;
    }

    static List<Item> page(List<Item> items, int offset, int hits) {
        int from = Math.min(Math.max(offset, 0), items.size());
        return items.subList(from, Math.min(items.size(), from + (hits > 0 ? hits : 20)));
    }

    static int toInt(String text, int otherwise) {
        try {
            return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String file(String property) {
        switch (property) {
            case "store": return "store.json";
            case "auction": return "auction.json";
            default: return "shopping.json";
        }
    }

    private static String parentCategory(JsonArray categories, String id) {
        for (JsonElement top : categories) {
            JsonObject category = top.getAsJsonObject();
            if (text(category, "id").equals(id)) return null;
            for (JsonElement child : category.getAsJsonArray("children")) {
                if (text(child.getAsJsonObject(), "id").equals(id)) return text(category, "id");
            }
        }
        return null;
    }

    private static String storeName(JsonArray stores, String id) {
        for (JsonElement store : stores) {
            if (text(store.getAsJsonObject(), "id").equals(id)) return text(store.getAsJsonObject(), "name");
        }
        return id;
    }

    private static String storeCategory(JsonArray stores, String id) {
        for (JsonElement store : stores) {
            JsonObject s = store.getAsJsonObject();
            if (text(s, "id").equals(id) && s.has("catId")) return text(s, "catId");
        }
        return null;
    }

    private static String text(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null || value.isJsonNull() ? 0 : (int) value.getAsDouble();
    }
}
