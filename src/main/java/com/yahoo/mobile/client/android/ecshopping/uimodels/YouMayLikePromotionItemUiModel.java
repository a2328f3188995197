/*
 * Builds a row for the you-may-like promotion layout from a CategoryPromotion. It copies the id,
 * title, start and end dates and url, and picks the banner image for the current screen width. A
 * null promotion gives null. The id comes from the promotion, so distinct promotions diff as
 * distinct items.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.content.Context;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public class YouMayLikePromotionItemUiModel implements DiffAbleUiModel {

    public String id;

    public String imageUrl;

    public String title;

    public long startDate;

    public long endDate;

    public String url;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_you_may_like_promotion;
    }

    public static YouMayLikePromotionItemUiModel fromDataModel(Context context, CategoryPromotions.CategoryPromotion categoryPromotion) {
        if (categoryPromotion == null) {
            return null;
        }

        YouMayLikePromotionItemUiModel model = new YouMayLikePromotionItemUiModel();

        model.id = categoryPromotion.getId();
        // The banner URL is chosen for the device's full screen width.
        model.imageUrl = categoryPromotion.getBannerImageUrl(ViewUtils.getScreenWidth());
        model.title = categoryPromotion.getTitle();
        model.startDate = categoryPromotion.getStartDate();
        model.endDate = categoryPromotion.getEndDate();
        model.url = categoryPromotion.getUrl();

        return model;
    }
}
