/*
 * Models one product row of a category listing filtered by attributes, built from JSON through
 * GsonDataModel. getName decodes the HTML in title once and caches the result. setPromotions keeps
 * only the promotions that report themselves active. isFastDelivery checks the delivery list that
 * ShippingConverter decodes.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.JsonAdapter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.ShippingConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ECAttributeCategoryProduct extends GsonDataModel {

    public static final String TAG = "ECAttributeCategoryProduct";

    public String id;
    public String title;
    public String image;
    public String description;
    public String marketPrice;
    public String currentPrice;
    public String promotionText;
    public int productType;
    public List<ECAttributeCategoryProductPromotion> promotions;

    /**
     * ShippingConverter decodes this into Shipping values; a null list means no fast delivery.
     */
    @JsonAdapter(ShippingConverter.class)
    public List<Shipping> delvtype;

    /**
     * Cache for getName; it stays null until a call is made while title is non-null.
     */
    private String htmlProductName = null;

    /**
     * Decodes once; after the cache is set, later changes to title are not seen, and the method
     * returns null while title is null.
     */
    public String getName() {
        if (null == htmlProductName && null != title) {
            htmlProductName = StringUtils.fromHtml(title).toString();
        }
        return htmlProductName;
    }

    public boolean hasPromotions() {
        return (null != promotions && promotions.size() > 0);
    }

    /**
     * Keeps only the promotions whose available time slots include the current time.
     */
    public void setPromotions(List<ECAttributeCategoryProductPromotion> mPromotions) {
        List<ECAttributeCategoryProductPromotion> activePromotions = new ArrayList<>();
        // mPromotions must not be null because the loop iterates it directly; an empty list makes
        // hasPromotions return false.
        for (ECAttributeCategoryProductPromotion promotion : mPromotions) {
            if (promotion.isInPromotion()) {
                activePromotions.add(promotion);
            }
        }
        promotions = activePromotions;
    }

    public boolean isFastDelivery() {
        return delvtype != null && delvtype.contains(Shipping.FAST);
    }
}
