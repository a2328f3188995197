/*
 * Parses the user's interested categories from the "categorys" object and marks every parsed
 * category as level 2.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class ECInterestedCategories extends GsonDataModel {

    public List<ECCategory> category;

    public static ECInterestedCategories parse(String jsonString) {
        JsonObject resultsElement = getResultsInResult(jsonString);
        if (resultsElement == null) {
            return null;
        }
        JsonObject categoryArray;
        try {
            // get returns null for a missing key, which gives a NullPointerException, and a value
            // that isn't an object makes getAsJsonObject throw IllegalStateException. Both cases
            // return null.
            categoryArray = resultsElement.get("categorys").getAsJsonObject();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return null;

        }
        if (CollectionUtils.isEmpty(categoryArray)) {
            return null;
        }

        ECInterestedCategories interestedCategories = parse(categoryArray.toString(), ECInterestedCategories.class);
        // Every category is given level 2, whatever level the JSON carried.
        Iterator<ECCategory> iterator = interestedCategories.category.iterator();
        while (iterator.hasNext()) {
            iterator.next().level = 2;
        }
        return interestedCategories;
    }
}
