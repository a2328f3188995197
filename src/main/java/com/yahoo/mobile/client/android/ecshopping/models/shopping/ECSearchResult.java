/*
 * Parses a search response by unwrapping query.results and binding it to ECSearchResult. The
 * filter, brand, category, product and backfill fields each go through their own deserializer.
 * Each converter wraps a JSON array in its container type and parses the elements with the shared
 * sGson. After binding, parse copies the top-level total into the product container so the product
 * list carries the hit count.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ECSearchResult extends GsonDataModel {

    @JsonAdapter(FilterClustersConverter.class)
    public ECFilterClusters filterCluster;

    /**
     * Bound from either "brandCluster" or "brandcluster".
     */
    @SerializedName(value = "brandCluster", alternate = {"brandcluster"})
    @JsonAdapter(FilterClustersConverter.class)
    public ECFilterClusters brandCluster;

    @JsonAdapter(CategorysConverter.class)
    public ECCategories category;

    @JsonAdapter(ProductsConverter.class)
    public ECProducts product;

    @JsonAdapter(BackfillsConverter.class)
    public ECBackFills backFill;

    public int total;

    public static class ECBackFills extends GsonDataModel {
        public List<ECBackFill> backFill;

        /**
         * True only when the list has at least one entry and that first entry is flagged
         * isAllCategorySearch. Later entries are never consulted.
         */
        public boolean isAllCategorySearch() {
            return !CollectionUtils.isEmpty(backFill) && backFill.get(0).isAllCategorySearch;
        }
    }

    public static class ECFilterClusters extends GsonDataModel {
        public List<ECFilterCluster> cluster;

        /**
         * Scans in order and returns the first cluster whose title equals name. Because
         * Objects.equals is used, a null name matches a null title. Returns null when nothing
         * matches or the list is null or empty.
         */
        public ECFilterCluster getClusterWithName(String name) {
            if (cluster != null && cluster.size() > 0) {
                for (ECFilterCluster one : cluster) {
                    if (Objects.equals(one.title, name)) {
                        return one;
                    }
                }

            }
            return null;
        }
    }

    /**
     * True only when the brand container exists and its list has at least one entry. An empty
     * array from the converter therefore counts as absent.
     */
    public boolean hasBrandCluster() {
        return brandCluster != null && brandCluster.cluster != null && brandCluster.cluster.size() > 0;
    }

    /**
     * Same test as hasBrandCluster, applied to the filter clusters.
     */
    public boolean hasFilterCluster() {
        return filterCluster != null && filterCluster.cluster != null && filterCluster.cluster.size() > 0;
    }

    public static class ECCategories extends GsonDataModel {
        public List<ECCategory> category;
    }

    /**
     * Returns null for null input, for a query or results value that is missing or not an object,
     * and for any exception raised while parsing, which is printed.
     */
    public static ECSearchResult parse(String jsonContent) {
        if (jsonContent == null) {
            return null;
        }
        try {
            JsonObject jsonResult = GsonDataModel.toJsonObject(jsonContent);
            if (jsonResult.get("query") == null || !jsonResult.get("query").isJsonObject()) {
                return null;
            }
            JsonObject jsonQuery = jsonResult.get("query").getAsJsonObject();
            if (jsonQuery.get("results") == null || !jsonQuery.get("results").isJsonObject()) {
                return null;
            }
            JsonObject jsonResults = jsonQuery.get("results").getAsJsonObject();
            ECSearchResult result = GsonDataModel.parse(jsonResults.toString(), ECSearchResult.class);
            // The converter builds product from the array alone, so total is copied in from the
            // results object afterwards. The copy is skipped when product is null.
            if (result != null && result.product != null) {
                result.product.total = result.total;
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static class FilterClustersConverter implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseFilterClusters(json, typeOfT, context);
        }

        public ECFilterClusters parseFilterClusters(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json == null) {
                return null;
            }
            if (json.isJsonArray()) {
                ECFilterClusters filterClusters = new ECFilterClusters();
                filterClusters.cluster = new ArrayList<ECFilterCluster>();
                JsonArray clustersJson = json.getAsJsonArray();
                if (clustersJson.size() == 0) {
                    return filterClusters;
                }

                List<ECFilterCluster> clusters = sGson.fromJson(json, new TypeToken<List<ECFilterCluster>>() {
                }.getType());
                filterClusters.cluster.addAll(clusters);
                return filterClusters;
            }
            return null;
        }
    }

    static class CategorysConverter implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseCategories(json, typeOfT, context);
        }

        /**
         * Same shape as the filter converter: an empty array gives an empty category list, and a
         * non-array value gives null.
         */
        public ECCategories parseCategories(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json == null) {
                return null;
            }
            if (json.isJsonArray()) {
                ECCategories categories = new ECCategories();
                categories.category = new ArrayList<ECCategory>();
                JsonArray catsJson = json.getAsJsonArray();
                if (catsJson.size() == 0) {
                    return categories;
                }

                List<ECCategory> cats = sGson.fromJson(json, new TypeToken<List<ECCategory>>() {
                }.getType());
                categories.category.addAll(cats);
                return categories;
            }
            return null;
        }
    }

    static class ProductsConverter implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseProducts(json, typeOfT, context);
        }

        /**
         * For a non-array value, products is never assigned, so this method returns null.
         */
        public ECProducts parseProducts(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json == null) {
                return null;
            }
            ECProducts products = null;
            if (json.isJsonArray()) {
                products = new ECProducts();
                JsonArray productsJson = json.getAsJsonArray();
                products.product = new ArrayList<ECProduct>();
                if (productsJson.size() == 0) {
                    return products;
                }

                List<ECProduct> prods = sGson.fromJson(json, new TypeToken<List<ECProduct>>() {
                }.getType());
                products.product.addAll(prods);
            }
            return products;
        }
    }

    static class BackfillsConverter implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseBackFills(json, typeOfT, context);
        }

        /**
         * Unlike the other converters, an empty array returns null here instead of an empty
         * container, so the field reads the same as if it were absent.
         */
        public ECBackFills parseBackFills(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json == null) {
                return null;
            }
            if (json.isJsonArray()) {
                ECBackFills backFills = new ECBackFills();
                backFills.backFill = new ArrayList<>();
                JsonArray backfillsJson = json.getAsJsonArray();
                if (backfillsJson.size() == 0) {
                    return null;
                }

                List<ECBackFill> fills = sGson.fromJson(json, new TypeToken<List<ECBackFill>>() {
                }.getType());
                backFills.backFill.addAll(fills);
                return backFills;
            }
            return null;
        }
    }
}
