/*
 * Builds the row model for a gift entry from either of two source types, a shopping sub-product or
 * an item-page variant. Each static factory copies the title and default image URL, then derives a
 * one-line spec string through its matching helper. Both paths produce the same view type.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.content.Context;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECSubProductDetails;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;

import java.util.List;

public class GiftItemUiModel implements UIModel {
    public String title;
    public String imageUrl;
    public String spec;

    /**
     * Returns null when the product has no spec. Otherwise it returns the spec title, a full-width
     * colon, then each sub-product title separated by an ideographic comma, with no separator
     * after the last one. For title "T" with sub-titles "A" and "B" that gives "T：A、B".
     */
    @Nullable
    private static String createSpecString(Context context, ECSubProductDetails product) {
        if (!product.hasSpec()) {
            return null;
        } else {
            StringBuilder specs = new StringBuilder();
            specs.append(product.spec.title)
                    .append("：");
            List<ECSubProductDetails> specList = product.spec.subProduct;
            int count = specList.size();
            for (int i = 0; i < count; i++) {
                specs.append(specList.get(i).title);
                // The separator goes only between entries, so a single entry yields "T：A" and an
                // empty list yields just "T：".
                if (i < count - 1) {
                    specs.append("、");
                }
            }
            return specs.toString();
        }
    }

    /**
     * Returns null for a null product so callers can skip it. The spec field may also end up null
     * when the product has no spec.
     */
    @Nullable
    public static GiftItemUiModel fromDataModel(
            Context context, ECSubProductDetails product) {

        if (product == null) {
            return null;
        }

        GiftItemUiModel model = new GiftItemUiModel();
        model.title = product.title;
        model.imageUrl = product.getDefaultImageUrl();
        model.spec = createSpecString(context, product);
        return model;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_item_gift_item;
    }

    /**
     * Same mapping as the sub-product overload, for an item-page variant.
     */
    @Nullable
    public static GiftItemUiModel fromDataModel(Context context, ItemPageVariant product) {
        if (product == null) {
            return null;
        }

        GiftItemUiModel model = new GiftItemUiModel();
        model.title = product.title;
        model.imageUrl = product.getDefaultImageUrl();
        model.spec = createSpecString(context, product);
        return model;
    }

    /**
     * Mirrors the sub-product helper but reads entries from spec.specs; keep both in step so both
     * sources render the same spec text.
     */
    @Nullable
    private static String createSpecString(Context context, ItemPageVariant product) {
        if (!product.hasSpec()) {
            return null;
        } else {
            StringBuilder specs = new StringBuilder();
            specs.append(product.spec.title)
                    .append("：");
            List<ItemPageVariant> specList = product.spec.specs;
            int count = specList.size();
            for (int i = 0; i < count; i++) {
                specs.append(specList.get(i).title);
                if (i < count - 1) {
                    specs.append("、");
                }
            }
            return specs.toString();
        }
    }
}
