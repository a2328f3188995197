/*
 * Lists category groups, each pairing one catLevel with a list of integer catIds, read from the
 * categoriesForSimilarItems key.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimilarItemCategories {

    public static class ItemCategory {
        public int catLevel;
        public List<Integer> catIds;
    }

    @SerializedName("categoriesForSimilarItems")
    public List<ItemCategory> categories;
}
