/*
 * Maps a PromoBrand into a brand tile holding its banner image and store id. Missing data leaves
 * the empty-string defaults in place.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.PromoBrand;

public class BrandPromoItemUiModel implements UIModel {

    public String imgUrl = "";
    public String storeId = "";
    /**
     * Not set by fromDataModel, so it stays 0 unless the caller assigns it.
     */
    public int position;

    @Override
    public int getViewType() {
        return R.layout.shp_esstore_listitem_brand_promotion_item;
    }

    public static BrandPromoItemUiModel fromDataModel(PromoBrand promoBrand) {
        BrandPromoItemUiModel itemUiModel = new BrandPromoItemUiModel();
        // For a null brand, imgUrl and storeId stay "" rather than null.
        if (promoBrand == null) {
            return itemUiModel;
        } else {
            itemUiModel.imgUrl = promoBrand.bannerImage;
            itemUiModel.storeId = promoBrand.storeId;
        }
        return itemUiModel;
    }

}
