/*
 * Builds the brand promotion section as one list of UIModels: an optional main brand block first,
 * then one tile per store. It also keeps an optional more link. fromDataModel returns null when
 * the section should not be shown.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.PromoBrand;
import com.yahoo.mobile.client.android.ecshopping.models.store.PromoBrands;

import java.util.ArrayList;
import java.util.List;

public class BrandsPromoUiModel implements DiffAbleUiModel {
    private String id = getClass().getName();

    public String brandMore;
    /**
     * Holds mixed types, with BrandPromoMainUiModel and BrandPromoItemUiModel entries in display
     * order.
     */
    public List<UIModel> brandPromoItemUiModels = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_brands_promotion;
    }

    @Nullable
    public static BrandsPromoUiModel fromDataModel(@Nullable PromoBrands promoBrands) {
        // Returns null when the source is missing or PromoBrands.isAvailable() is false.
        if (promoBrands == null || !promoBrands.isAvailable()) {
            return null;
        } else {
            BrandsPromoUiModel uiModel = new BrandsPromoUiModel();
            // An empty more link leaves brandMore null rather than "".
            if (!TextUtils.isEmpty(promoBrands.moreLink)) {
                uiModel.brandMore = promoBrands.moreLink;
            }
            // The main block is added only if it has a main image, and it is added before the loop
            // so it always comes first in the list.
            if (promoBrands.mainStore != null && !TextUtils.isEmpty(promoBrands.mainStore.mainImage)) {
                uiModel.brandPromoItemUiModels.add(BrandPromoMainUiModel.fromDataModel(promoBrands.mainStore));
            }

            // Each store entry, null ones included, becomes one tile, since BrandPromoItemUiModel
            // returns a default model for null.
            for (PromoBrand brand : promoBrands.stores) {
                uiModel.brandPromoItemUiModels.add(BrandPromoItemUiModel.fromDataModel(brand));
            }

            return uiModel;
        }
    }

}
