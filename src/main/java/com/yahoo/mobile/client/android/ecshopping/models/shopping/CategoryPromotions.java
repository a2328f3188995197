/*
 * Gson model for a category promotion list that accepts two JSON shapes through alternate names.
 * At the top level either "result" or "promotions" is accepted; inside, either "promotion_list" or
 * "promotion". Each CategoryPromotion exposes read-only getters over its private fields. Title and
 * subtitle are HTML-decoded on each read, and the banner getter chooses between two image sizes by
 * the requested width. toString joins all promotions into one string.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.Category;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageUrl;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.List;

/**
 * Category promotion list
 *
 */

public class CategoryPromotions extends GsonDataModel {
    /**
     * Gson fills this from whichever of "result" or "promotions" appears in the JSON.
     */
    @SerializedName(value = "result", alternate = {"promotions"})
    public Result result;

    public static class Result {
        @SerializedName(value = "promotion_list", alternate = {"promotion"})
        public List<CategoryPromotion> promotions;
    }

    public static class CategoryPromotion extends GsonDataModel {
        @SerializedName("is_hidden")
        private boolean isHidden;
        private String description;
        private String id;
        /**
         * Both dates are stored as raw longs exactly as they appear in the JSON. Nothing here
         * converts them or checks their unit.
         */
        @SerializedName(value = "start_date")
        private long startDate;
        @SerializedName(value = "end_date")
        private long endDate;
        @SerializedName(value = "discount_text")
        private String discount;
        @SerializedName(value = "title", alternate = {"name"})
        private String title;
        private String subtitle;
        @SerializedName(value = "bannerImage", alternate = {"banner_image"})
        private List<CategoryPromotionImage> bannerImage;
        private String url;
        private CategoryPromotionRule rule;
        private List<Category> category;
        @SerializedName("available_delivery_type")
        private List<Shipping> deliveryTypes;

        private List<ImageUrl> image;

        /**
         * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
         * object.
         */
        public List<ImageUrl> getImages() {
            return image;
        }

        public List<Shipping> getDeliveryTypes() {
            return deliveryTypes;
        }

        public List<Category> getCategory() {
            return category;
        }

        public boolean isHidden() {
            return isHidden;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getDiscountText() {
            return discount;
        }

        /**
         * Decodes HTML and returns the plain text; the field keeps its original value.
         */
        public String getTitle() {
            //如果据说从html中来 需要转化
            if (title != null) {
                // Builds a new String on every call from the decoded HTML. A null title returns
                // null without decoding.
                return StringUtils.fromHtml(title).toString();
            }
            return title;
        }

        /**
         * Same decode step as getTitle.
         */
        public String getSubTitle() {
            //如果据说从html中来 需要转化
            if (subtitle != null) {
                return StringUtils.fromHtml(subtitle).toString();
            }
            return subtitle;
        }

        /**
         * banner图 根据宽度选择大图或小图
         *
         * @param width banner图宽度
         * @return banner图链接
         */
        public String getBannerImageUrl(int width) {
            // Only the first banner image is ever used. A width of 720 exceeds 640 and returns
            // imageUrl (img_950); a width of 640 or less returns smallImageUrl (img_620). An empty
            // or null bannerImage list, as judged by ArrayUtils, returns null.
            return ArrayUtils.isNotEmpty(bannerImage) ? width > CategoryPromotionImage.SMALL_IMAGE_THRESHOLD_PX ?
                    bannerImage.get(0).imageUrl : bannerImage.get(0).smallImageUrl : null;
        }

        public String getUrl() {
            return url;
        }

        public CategoryPromotionRule getRule() {
            return rule;
        }
    }

    public static class CategoryPromotionImage {
        /**
         * The comparison is strict, so a width of exactly 640 still selects the small image.
         */
        private static final int SMALL_IMAGE_THRESHOLD_PX = 640;
        @SerializedName("img_950")
        public String imageUrl;
        @SerializedName("img_620")
        public String smallImageUrl;
    }

    public static class CategoryPromotionRule {
        @SerializedName(value = "amount_limit")
        public int amountLimit;
        @SerializedName("discount_price")
        public int discountPrice;
        @SerializedName("discount_percentage")
        public float discountPercentage;
        @SerializedName("price_limit")
        public int priceLimit;
        @SerializedName("is_accumulated")
        public boolean isAccumulated;
        public int price;
        public PromotionRuleType type;
    }


    /**
     * Writes each promotion through its own toString, each followed by a comma. Two promotions
     * give "promotion list[a,b,]", and a null result or null list gives "promotion list[]".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("promotion list[");
        if (result != null) {
            if (result.promotions != null) {
                for (CategoryPromotion categoryPromotion : result.promotions) {
                    sb.append(categoryPromotion).append(",");
                }
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
