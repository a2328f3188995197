package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

/**
 * A promotion of the product's category, shown as a banner in the item page's relevant
 * promotions; without a url it opens the in-app promotion list.
 */
public class ItemPagePromotion {
    public String id;
    public String banner;
    public String title;
    public String url;

    /**
     * The banner is the image that suits the screen width.
     */
    @NonNull
    public static ItemPagePromotion from(@NonNull CategoryPromotions.CategoryPromotion categoryPromotion) {
        ItemPagePromotion promotion = new ItemPagePromotion();
        promotion.id = categoryPromotion.getId();
        promotion.banner = categoryPromotion.getBannerImageUrl(ViewUtils.getScreenWidth());
        promotion.title = categoryPromotion.getTitle();
        promotion.url = categoryPromotion.getUrl();
        return promotion;
    }
}
