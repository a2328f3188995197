package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.sas.TaxonomyCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories the item page links to below the product.
 */
public class ItemPageRelatedCategories {
    public List<ItemPageRelatedCategory> categories = new ArrayList<>();

    /**
     * One related category per taxonomy category, in the same order; null entries are skipped.
     */
    @NonNull
    public static ItemPageRelatedCategories from(@NonNull List<TaxonomyCategory> taxonomies) {
        ItemPageRelatedCategories result = new ItemPageRelatedCategories();
        for (TaxonomyCategory taxonomy : taxonomies) {
            if (taxonomy != null) {
                result.categories.add(ItemPageRelatedCategory.from(taxonomy));
            }
        }
        return result;
    }
}
