/*
 * Holds the details of one promotion page as read by Gson, such as images, payment and delivery
 * options, categories and a time window. getFinalStatus reduces the status list to a single value.
 * The time helpers compare startTs and endTs against the current clock on each call, so their
 * answers change over time. getSuitableImageUrl picks a banner size for a given screen width.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageSet;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TaxonomyCategory;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.Date;
import java.util.List;

public class PromotionDetail extends GsonDataModel {
    public String id;
    public String viewCode;
    public String title;
    public String description;
    public String longDescription;
    public String promotionText;

    public List<InstallmentItem> availableInstallments;
    public List<PaymentType> availablePaymentTypes;
    public List<DeliveryType> deliveryTypes;
    public List<PromotionStatus> status;
    public List<ImageSet> imageSet;
    public List<TaxonomyCategory> taxonomies;
    public List<Category> categories;
    public List<Attribute> attributes;
    public List<PromotionGiftProduct> giftProducts;
    public List<ComboPromotion> promotions;

    @Nullable
    public Date startTs;
    @Nullable
    public Date endTs;

    /**
     * The promotion type is read from either "type" or "promotionType".
     */
    @SerializedName(value = "type", alternate = {"promotionType"})
    public PromotionType type;
    public PromotionRule rule;

    public List<PromotionRules> rules;

    @NonNull
    public PromotionStatus getFinalStatus() {
        PromotionStatus finalStatus = PromotionStatus.AVAILABLE;
        if (ArrayUtils.isNotEmpty(status)) {
            for (PromotionStatus s : status) {
                if (s == null) {
                    continue;
                }
                if (finalStatus.compareTo(s) > 0) {
                    finalStatus = s;
                }
            }
        }
        return finalStatus;
    }

    public boolean hasBannerImage() {
        return ArrayUtils.isNotEmpty(imageSet) && ArrayUtils.isNotEmpty(imageSet.get(0).images);
    }

    @Nullable
    public String getSuitableImageUrl(final int deviceWidth) {
        if (!hasBannerImage()) {
            return null;
        }

        String url = null;
        final List<ImageDimens> images = imageSet.get(0).images;
        for (final ImageDimens image : images) {
            if (image.width < deviceWidth) {
                url = image.url;
                break;
            }
        }

        return url == null ? images.get(0).url : url;
    }

    public boolean isStarted() {
        // A null startTs counts as not started, so isValid is false for it. The start instant
        // itself already counts as started.
        return startTs != null && System.currentTimeMillis() >= startTs.getTime();
    }

    public boolean isExpired() {
        // A null endTs never expires, and the end instant itself counts as expired.
        return endTs != null && System.currentTimeMillis() >= endTs.getTime();
    }

    public boolean isValid() {
        return isStarted() && !isExpired();
    }

    /**
     * With a null startTs, both this method and isStarted return false.
     */
    public boolean isNotYetStart() {
        return startTs != null && System.currentTimeMillis() < startTs.getTime();
    }

    public static class Category extends GsonDataModel {
        public long id;
        public ECConstants.CategoryLevel level;
        public long parentId;
        public String title;

        public boolean isValid() {
            // Zero is accepted for both id and parentId; only negative values or a missing level
            // make a category invalid.
            return id >= 0 && level != null && parentId >= 0;
        }
    }
}
