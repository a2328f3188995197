/*
 * Stand-in for the search's GraphQL API (the web/search paths on the hosts of monocle's MNCGqlHostEnv): the
 * suggestions while typing (searchAssistWithCategory: the suggestion terms of data/search.json and the titles that hold
 * the typed text, each with the count of products that hold it, the categories of those products, and the recommended
 * categories of the requested levels) and the search box's hot keywords and related keyword lists (smartSearchAssist).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SearchGraphQL implements StandIn.Service {

    private static final String[] HOSTS = {"graphql.shop.example", "staging-graphql.shop.example"};

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (call.is("GET", "/web/search/v2/searchAssistWithCategory", HOSTS)) {
            JsonObject set = assist(property(call.query.get("property")), call.query.getOrDefault("q", ""),
                    SearchCatalogue.toInt(call.query.get("hits"), 4), call.query.get("recommendCategoryLevels"));
            return call.json(wrap("searchAssistWithCategory", set));
        }
        if (call.is("GET", "/web/search/v1/ajax/smartSearchAssist", HOSTS)) {
            String property = property(call.query.get("property"));
            String keywords = call.query.getOrDefault("keywords", "").trim();
            JsonObject assist = new JsonObject();
            if (keywords.isEmpty()) {
                assist.add("hotKeywords", SearchCatalogue.searchData().getAsJsonObject("hotKeywords").get(property));
            } else {
                // the terms that hold the keyword, then those that share a word with it
                JsonArray holding = new JsonArray();
                JsonArray related = new JsonArray();
                for (String term : terms(property)) {
                    if (term.equalsIgnoreCase(keywords)) continue;
                    if (SearchCatalogue.holds(term, keywords)) holding.add(term);
                    else if (sharesWord(term, keywords)) related.add(term);
                }
                JsonArray suggestions = new JsonArray();
                suggestions.add(holding);
                suggestions.add(related);
                assist.add("suggestions", suggestions);
            }
            return call.json(wrap("smartSearchAssist", assist));
        }
        return false;
    }

    /** The search property of a GraphQL property name (shopping/SP, mall/ST, auction/AU). */
    static String property(String name) {
        if (name == null) return "sas";
        switch (name) {
            case "mall": case "ST": return "store";
            case "auction": case "AU": return "auction";
            default: return "sas";
        }
    }

    private static JsonObject wrap(String name, JsonObject value) {
        JsonObject data = new JsonObject();
        data.add(name, value);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** The property's suggestion terms and its item titles, lower-case, without repeats. */
    private static Set<String> terms(String property) {
        Set<String> terms = new LinkedHashSet<>();
        for (JsonElement term : SearchCatalogue.searchData().getAsJsonObject("suggestions").getAsJsonArray(property)) {
            terms.add(term.getAsString().toLowerCase(Locale.ROOT));
        }
        for (SearchCatalogue.Item item : SearchCatalogue.items(property)) terms.add(item.title.toLowerCase(Locale.ROOT));
        return terms;
    }

    private static boolean sharesWord(String term, String keywords) {
        for (String word : keywords.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (List.of(term.split("\\s+")).contains(word)) return true;
        }
        return false;
    }

    private static JsonObject assist(String property, String typed, int hits, String levels) {
        JsonArray keywords = new JsonArray();
        for (String term : terms(property)) {
            if (keywords.size() >= hits || !term.contains(typed.toLowerCase(Locale.ROOT).trim())) continue;
            int count = SearchCatalogue.search(property, term, i -> true).size();
            if (count == 0) continue;
            JsonObject keyword = new JsonObject();
            keyword.addProperty("keyword", term);
            keyword.addProperty("productCount", count);
            keywords.add(keyword);
        }
        // the categories of the products that hold the typed text: leaves and their parents, with their counts
        Map<String, Integer> leaves = new LinkedHashMap<>();
        Map<String, Integer> parents = new LinkedHashMap<>();
        for (SearchCatalogue.Item item : SearchCatalogue.search(property, typed, i -> true)) {
            leaves.merge(item.category, 1, Integer::sum);
            if (item.parentCategory != null) parents.merge(item.parentCategory, 1, Integer::sum);
        }
        JsonArray categories = new JsonArray();
        JsonArray recommended = new JsonArray();
        List<String> wanted = levels == null ? List.of() : List.of(levels.split(","));
        for (Map<String, Integer> level : List.of(leaves, parents)) {
            String levelNumber = level == leaves ? "2" : "1";
            level.forEach((id, count) -> {
                JsonObject category = new JsonObject();
                category.addProperty("id", id);
                category.addProperty("name", categoryName(property, id));
                category.addProperty("productCount", count);
                categories.add(category);
                if (wanted.contains(levelNumber)) {
                    JsonObject recommend = new JsonObject();
                    recommend.addProperty("categoryId", id);
                    recommend.addProperty("name", categoryName(property, id));
                    recommend.addProperty("level", levelNumber);
                    recommended.add(recommend);
                }
            });
        }
        JsonObject set = new JsonObject();
        set.add("keywordSuggestions", keywords);
        set.add("categorySuggestions", categories);
        set.add("recommendCategories", recommended);
        return set;
    }

    /** The name of the property's category (either level) with that id. */
    static String categoryName(String property, String id) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement top : SearchCatalogue.categories(property)) {
            all.add(top.getAsJsonObject());
            top.getAsJsonObject().getAsJsonArray("children").forEach(c -> all.add(c.getAsJsonObject()));
        }
        for (JsonObject category : all) if (category.get("id").getAsString().equals(id)) return category.get("name").getAsString();
        return id;
    }
}
