package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories a promotion's products belong to, in the same list form as a category's
 * sub-categories.
 */
public class PromotionCategories {
    @SerializedName("category_list")
    public List<PromotionCategory> categories = new ArrayList<>();
}
