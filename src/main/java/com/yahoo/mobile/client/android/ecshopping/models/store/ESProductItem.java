/*
 * Groups a product with the store data around it (coupon activities, promotions, store categories,
 * point activities, marketing content and predicted points) and answers presence checks over them.
 * Most checks test that a field and its list exist and that the list is non-empty, while hasAddon
 * and hasFreebies pass straight through to product.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.MarketingContents;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

public class ESProductItem extends GsonDataModel {

    // used to dummy instance, NOT to using for real business logic.
    public static final ESProductItem NOT_FOUND = new ESProductItem();

    public ESProductDetails product;

    public StoreECouponActivity.StoreEcouponActivities activities;

    public ESPromotion.ESPromotions promotions;

    public ESStoreCategories storeCategories;

    public ESPointActivities pointActivities;

    public MarketingContents marketingContent;

    public int predictionPoint;

    public boolean hasStore() {
        return product != null && product.hasStore();
    }

    /**
     * Calls getAbsolutePromotionPrice twice, which rescans ongoingPromotions each time. It is true
     * only when some promotion has a non-empty single-item price.
     */
    public boolean hadPromotionPrice() {
        return product != null
                && product.getAbsolutePromotionPrice() != null
                && !product.getAbsolutePromotionPrice().isEmpty();
    }

    /**
     * Zero and negative values both count as no prediction.
     */
    public boolean hasPredictionPoint() {
        return predictionPoint > 0;
    }

    public boolean hasStoreCategories() {
        return storeCategories != null && ArrayUtils.isNotEmpty(storeCategories.storeCategory);
    }

    public boolean hasCouponActivity() {
        return activities != null && ArrayUtils.isNotEmpty(activities.activity);

    }

    public boolean hasPointActivity() {
        return pointActivities != null && ArrayUtils.isNotEmpty(pointActivities.pointActivity);
    }

    public boolean hasPromotion() {
        return promotions != null && ArrayUtils.isNotEmpty(promotions.promotion);
    }
    
    /**
     * Unlike hasStore and hasOngoingPromotion, this method and hasFreebies do not check product
     * for null, so product must be set before either is called.
     */
    public boolean hasAddon() {
        return product.hasAddon();
    }
    
    public boolean hasFreebies() {
        return product.hasFreebies();
    }

    public boolean isDeleted() {
        // product status type 5 marks a deleted product
        return  product != null && product.getProductStatusType() == 5;
    }

    /**
     * Checks only that groupingContents is non-null, not that it holds anything.
     */
    public boolean hasMarketingContents() {
        return marketingContent != null && marketingContent.groupingContents != null;

    }

    public boolean hasLimitedTimeSale() {
        return marketingContent != null && marketingContent.getFirstLimitedTimeSale() != null;
    }

    public boolean hasOngoingPromotion() {
        return product != null && ArrayUtils.isNotEmpty(product.ongoingPromotions);
    }


}
