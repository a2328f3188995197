package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Variant;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of a product's spec tree: the option name (for example "Color") and its values, each
 * of which may hold the next level in its own spec.
 */
public class ItemPageSpec {
    public String title;
    public List<ItemPageVariant> specs = new ArrayList<>();

    public ItemPageSpec(String title) {
        this.title = title;
    }

    /**
     * The level is named after the first variant's option name; null variants are skipped.
     * variants must not be empty.
     */
    @NonNull
    public static ItemPageSpec from(@NonNull List<Product.Variant> variants) {
        ItemPageSpec spec = new ItemPageSpec(variants.get(0).optionName);
        for (Product.Variant variant : variants) {
            if (variant != null) {
                spec.specs.add(ItemPageVariant.fromWithSpec(variant));
            }
        }
        return spec;
    }

    /**
     * Promotion product variants: a value is available when its lowest purchase limit reaches
     * limit (see ItemPageVariant.fromWithSpec). variants must not be empty.
     */
    @NonNull
    public static ItemPageSpec from(@NonNull List<Variant> variants, int limit) {
        ItemPageSpec spec = new ItemPageSpec(variants.get(0).optionName);
        for (Variant variant : variants) {
            if (variant != null) {
                spec.specs.add(ItemPageVariant.fromWithSpec(variant, limit));
            }
        }
        return spec;
    }
}
