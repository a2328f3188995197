/*
 * Deserializes a promotion list response, in which result.promotion_list holds Promotion entries.
 * Each entry carries banner images, start and end dates, a hidden flag and a pricing Rule.
 * Promotion exposes getters only, chooses the large or small URL of its first image by a 640-pixel
 * width threshold, and bases equals and hashCode on its toString text, which embeds Rule.toString.
 * The outer toString joins every promotion's text into one bracketed list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;

import java.util.List;

public class ECCategoryPromotionV2 extends GsonDataModel {

    public static class Promotion extends GsonDataModel {
        /**
         * Fields are private with no setters; Gson fills them from the JSON keys named in the
         * annotations.
         */
        private String id;
        private String name;

        @SerializedName("banner_image")
        private List<Image> images;

        private String description;
        private String url;
        @SerializedName("is_hidden")
        private boolean isHidden;

        @SerializedName("start_date")
        private long startDate;
        @SerializedName("end_date")
        private long endDate;
        private Rule rule;

        /**
         * Returns the formatted name without changing the stored value.
         */
        public String getName() {
            // The formatted text is built on each call; a null name returns null.
            if (name != null) {
                return PriceFormatter.format(name).toString();
            }
            return name;
        }

        public String getBannerImageUrl(int maxWidth) {
            // Only the first image is used; e.g. maxWidth 720 gives its img_950 URL, while 640 or
            // less gives its img_620 URL; no images gives null.
            if (!CollectionUtils.isEmpty(images)) {
                if (maxWidth > Image.SMALL_IMAGE_THRESHOLD_PX) {
                    return images.get(0).imageUrl;
                } else {
                    return images.get(0).smallImageUrl;
                }
            }
            return null;
        }

        public String getId() {
            return id;
        }

        public List<Image> getImages() {
            return images;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public Rule getRule() {
            return rule;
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

        @Override
        public String toString() {
            return "Promotion{" +
                    "id=" + id +
                    ", name=" + name +
                    ", bannerImageUrl=" + getBannerImageUrl(Image.SMALL_IMAGE_THRESHOLD_PX + 1) +
                    ", smallBannerImageUrl=" + getBannerImageUrl(Image.SMALL_IMAGE_THRESHOLD_PX) +
                    ", description=" + description +
                    ", url=" + url +
                    ", isHidden=" + isHidden +
                    ", startDate=" + startDate +
                    ", endDate=" + endDate +
                    ", rule=" + rule +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The instanceof check also accepts subclasses of Promotion.
            if (!(o instanceof Promotion)) return false;

            Promotion promotion = (Promotion) o;

            // Two promotions are equal when their toString output matches. That output includes
            // both URLs of the first image only, and the stored, unformatted name.
            return TextUtils.equals(this.toString(), promotion.toString());
        }

        @Override
        public int hashCode() {
            // Built from the same text that equals compares.
            return toString().hashCode();
        }
    }

    public static class Image {
        /**
         * Widths above this value get img_950 and all others get img_620.
         */
        public static final int SMALL_IMAGE_THRESHOLD_PX = 640;

        @SerializedName("img_950")
        public String imageUrl;

        @SerializedName("img_620")
        public String smallImageUrl;
    }

    public static class Rule {
        public int type;

        @SerializedName("amount_limit")
        public int amountLimit;

        public int price;

        @SerializedName("discount_price")
        public int discountPrice;

        @SerializedName("discount_percentage")
        public float discountPercentage;

        @SerializedName("is_accumulated")
        public boolean isAccumulated;

        @Override
        public String toString() {
            return "Rule{" +
                    "type=" + type +
                    ", amountLimit=" + amountLimit +
                    ", price=" + price +
                    ", discountPrice=" + discountPrice +
                    ", discountPercentage=" + discountPercentage +
                    ", isAccumulated=" + isAccumulated +
                    '}';
        }
    }

    public static class Result {
        /**
         * Left null when the promotion_list key is absent; toString allows for that.
         */
        @SerializedName("promotion_list")
        public List<Promotion> promotions;
    }

    public Result result;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("promotion list[");
        if (result != null && result.promotions != null) {
            // Each entry is followed by a comma, the last one included; e.g. two promotions give
            // "promotion list[P1,P2,]", and a null result gives "promotion list[]".
            for (Promotion promotion : result.promotions) {
                sb.append(promotion).append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
