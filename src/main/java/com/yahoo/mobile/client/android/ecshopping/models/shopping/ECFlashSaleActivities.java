/*
 * Models a flash-sale response as a list of activities, each with its own products, plus a total
 * count. Every class here extends GsonDataModel and is filled from JSON through `parse`. Timestamp
 * fields take their values from JSON keys ending in `Ts` by way of `@SerializedName`. The product
 * `sort` field goes through `SortConverter`, so a value that is not a number becomes 0 rather than
 * failing the parse.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class ECFlashSaleActivities extends GsonDataModel {
    public static final String PROPERTY_SHOPPING = "5";
    public static final String PROPERTY_STORE = "12";

    public static final String STATUS_BEFORE_ACT = "BEFORE_ACT";
    public static final String STATUS_AFTER_ACT = "AFTER_ACT";
    public static final String STATUS_OUT_OF_STOCK = "OUT_OF_STOCK";
    public static final String STATUS_AVAILABLE = "AVAILABLE";

    public List<Activity> activities;
    public int resultsTotal;

    /**
     * Any exception from `GsonDataModel.parse` is printed and swallowed, so callers get null for
     * malformed input and must check for it.
     */
    @Nullable
    public static ECFlashSaleActivities parse(String json) {
        try {
            return GsonDataModel.parse(json, ECFlashSaleActivities.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class Activity extends GsonDataModel {
        public String id;
        public String actGroupId;
        public String status;
        public String imageUrl;
        /**
         * The JSON keys are `startTs`, `endTs`, `createdTs` and `modifiedTs`; a field named
         * `startTime` in the JSON would not bind here.
         */
        @SerializedName("startTs")
        public Date startTime;
        @SerializedName("endTs")
        public Date endTime;
        @SerializedName("createdTs")
        public Date createdTime;
        @SerializedName("modifiedTs")
        public Date modifiedTime;
        public List<Product> products;
    }

    public static class Product extends GsonDataModel {
        /**
         * A single shared instance with every field left at its default value.
         */
        public static final Product NOT_FOUND = new Product();

        @SerializedName("createdTs")
        public Date createdTime;
        @SerializedName("modifiedTs")
        public Date modifiedTime;
        public String actId;
        public String property;
        public String propertyProductId;
        /**
         * The JSON `id` key fills this field, so the product has no field named `id`.
         */
        @SerializedName("id")
        public String searchProductId;
        @SerializedName("startTs")
        public Date startTime;
        @SerializedName("endTs")
        public Date endTime;
        public String status;
        public String promotionTitle;
        public String promotionPrice;
        public String imageUrl;
        public int inStockCount;
        public int totalStockCount;
        public String title;
        public String price;
        public boolean isHot;
        /**
         * If the `sort` key is absent, the field stays null; the converter only runs on values
         * that are present.
         */
        @JsonAdapter(SortConverter.class)
        public Integer sort;
    }

    /**
     * Turns only a JSON number into an int. A JSON 5 gives 5, while the string "5", true, an
     * object or an array all give 0.
     */
    static class SortConverter implements JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {

            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
                return json.getAsJsonPrimitive().getAsInt();
            }

            return 0;
        }
    }
}
