/*
 * Holds the featured brand block: the main image, store id, a colour string, a marketing line and
 * up to three item images. fromDataModel copies these from a MainPromoBrand. isAvailable and
 * getBackgroundColor interpret the copied values when the block is shown.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.PromoBrands;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils;

public class BrandPromoMainUiModel implements DiffAbleUiModel {
    /**
     * The class name serves as the id, shared by all main brand models.
     */
    private String id = getClass().getName();
    public String mainImg = "";
    public String storeId = "";
    public String mainColor = "";
    public String mainMkt = "";
    public String mainItem1 = "";
    public String mainItem2 = "";
    public String mainItem3 = "";


    @Override
    public String getId() {
        return id;
    }

    /**
     * The block is usable only when both the main image and the store id are non-empty.
     * TextUtils.isEmpty treats null as empty.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(mainImg) && !TextUtils.isEmpty(storeId);
    }

    @Override
    public int getViewType() {
        return R.layout.shp_esstore_listitem_brand_promotion_main;
    }

    public static BrandPromoMainUiModel fromDataModel(PromoBrands.MainPromoBrand mainPromoBrand) {
        BrandPromoMainUiModel mainUiModel = new BrandPromoMainUiModel();
        if (mainPromoBrand == null) {
            return mainUiModel;
        } else {
            mainUiModel.mainImg = mainPromoBrand.mainImage;
            mainUiModel.storeId = mainPromoBrand.storeId;
            // Kept as a raw string and only parsed later, in getBackgroundColor.
            mainUiModel.mainColor = mainPromoBrand.mainColor;
            mainUiModel.mainMkt = mainPromoBrand.mainMarketDescription;

            // This count decides how many of the three item slots are filled.
            final int itemCount = ArrayUtils.getLengthSafe(mainPromoBrand.itemImages);
            // At most the first three images are used, and any extras are ignored. For example,
            // two images fill mainItem1 and mainItem2 while mainItem3 stays "".
            if (itemCount > 0) {
                mainUiModel.mainItem1 = mainPromoBrand.itemImages.get(0);
            }
            if (itemCount > 1) {
                mainUiModel.mainItem2 = mainPromoBrand.itemImages.get(1);
            }
            if (itemCount > 2) {
                mainUiModel.mainItem3 = mainPromoBrand.itemImages.get(2);
            }
        }
        return mainUiModel;
    }

    @ColorInt
    public int getBackgroundColor() {
        // 0 is the fallback. As a ColorInt, 0 is fully transparent black.
        return ECColorUtils.parseColorSafely(mainColor, 0);
    }
}
