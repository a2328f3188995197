package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.StringConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ESCategory extends GsonDataModel {
    public String level;
    public String displayMode;
    public boolean isAdult;
    public boolean isFold;
    public boolean isLeaf;
    public String categoryId;
    public String parentCategoryId;
    public ESCategories subCategories;
    public String img;
    public int count;
    public int itemCount;
    public boolean isLink;
    @JsonAdapter(StringConverter.class)
    private String name;
    @JsonAdapter(StringConverter.class)
    private String categoryName;

    /**
     * Parse json result string to ESCategory instance
     *
     * @param jsonString Json string represent the data object
     * @return ESCategory. Return null if jsonString is empty, the result is null
     * or the json doesn't contain an object named "category"
     */
    public static ESCategory parseCategory(final String jsonString) {

        // An empty string returns null before any parsing.
        if (jsonString == null || jsonString.length() == 0) {
            return null;
        }

        final JsonObject obj = getResultsInResult(jsonString);

        if (checkNull(obj, "result")) {
            return null;
        }

        // A missing or non-object "category" value yields null rather than an empty category.
        if (obj.get("category") != null && obj.get("category").isJsonObject()) {
            final JsonElement elem = obj.get("category").getAsJsonObject();
            if (checkNull(elem, "category")) {
                return null;
            }

            return parse(elem.toString(), ESCategory.class);
        }

        return null;
    }

    /**
     * Falls back to categoryName only when name is null or empty; the fallback may itself be null.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? categoryName : name;
    }
}
