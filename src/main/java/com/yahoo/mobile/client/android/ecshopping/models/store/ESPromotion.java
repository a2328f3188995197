/*
 * Models a store promotion and its paged list wrapper as fields filled by Gson. The boolean
 * helpers compare promotionType, status and audienceType with known strings, ignoring case.
 * ESPromotions.getPromotionById finds one promotion by its id. Converters on description, title
 * and start adapt the server's values before they reach these fields.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.IntConverter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.StringConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ESPromotion extends GsonDataModel {

    public static final String STATUS_FINISH = "Finish";
    public static final String STATUS_NOT_START = "NotStart";
    public static final String STATUS_UNDER_PROCESS = "UnderProcess";

    public static final String SORTBY_END_TIME = "end_time";
    public static final String SORTBY_CREATED = "created";

    // 跨店促銷
    public static final String AUDIENCE_TYPE_CROSS_PROMO = "CrossPromo";

    public String promotionId;
    public String name;
    public String startTime;
    public String endTime;
    // 跨店促銷 id (主要促銷 id)
    public String rootPromotionId;
    @JsonAdapter(StringConverter.class)
    public String description;
    public String promotionPrice; // for PriceConstrain promotion
    public String status;
    // 跨店促銷
    public String audienceType;

    public String promotionShortString;
    public String promotionPic;
    public String promotionType;

    public String link;

    public ESStore store;

    public String storeId;
    
    /**
     * Filled from either the "product" or the "products" key of the JSON.
     */
    @SerializedName(alternate = "products", value = "product")
    public List<ESProduct> product;

    public String total;

    public String count;

    public String start;

    @JsonAdapter(StringConverter.class)
    public String title;

    /**
     * Case-insensitive, so "priceconstrain" also matches; a null promotionType gives false.
     */
    public boolean isPriceActivity() {
        return "PriceConstrain".equalsIgnoreCase(promotionType);
    }

    public boolean isAmountActivity() {
        return "AmountUnitConstrain".equalsIgnoreCase(promotionType);
    }

    /**
     * Status checks ignore case; a status that matches none of the three constants makes all of
     * them false.
     */
    public boolean isUnderProcess() {
        return STATUS_UNDER_PROCESS.equalsIgnoreCase(status);
    }

    public boolean isFinish() {
        return STATUS_FINISH.equalsIgnoreCase(status);
    }

    public boolean isNotStart() {
        return STATUS_NOT_START.equalsIgnoreCase(status);
    }

    /**
     * Needs both the cross-promotion audience type and a non-empty rootPromotionId. For example,
     * audienceType "crosspromo" with a null rootPromotionId gives false.
     */
    public boolean isCrossPromo() {
        return AUDIENCE_TYPE_CROSS_PROMO.equalsIgnoreCase(audienceType) && !TextUtils.isEmpty(rootPromotionId);
    }

    public static class ESPromotionData {
        public ESPromotions promotions;

    }

    /**
     * Lowest-price summary sent along with a promotion page, with its prices kept as strings.
     */
    public static class ESLowestPriceInfo {
        public String promotionId;
        public String productId;
        public String promotionPrice;
        public String originalPrice;

    }

    public static class ESPromotions extends GsonDataModel {

        // used to dummy instance, NOT to using for real business logic.
        public static final ESPromotions NOT_FOUND = new ESPromotions();

        public List<ESPromotionDetails> promotion;

        public int total;
        public int count;

        @JsonAdapter(IntConverter.class)
        public int start;
        public ESLowestPriceInfo lowestPriceInfo;

        /**
         * Linear search that returns the first entry whose promotionId equals the argument,
         * skipping null entries and null ids. A null argument never matches, so it returns null,
         * as does a null list.
         */
        public ESPromotionDetails getPromotionById(String promotionId) {
            if (promotion != null) {
                for (ESPromotionDetails promotionDetail : promotion) {
                    if (promotionDetail != null && promotionDetail.promotionId != null && promotionDetail.promotionId
                            .equals(promotionId)) {
                        return promotionDetail;
                    }
                }
            }

            return null;
        }
    }

}
