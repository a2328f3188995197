/*
 * Holds one product offered in a promotion, as read from JSON by Gson, and answers questions about
 * its images, gifts and purchase limits. Purchase limits flow downward: the product sums the
 * limits of its variants, which come from `Variant`, or falls back to its own delivery list. Gift
 * availability is checked on the two optional `SubProductGroup`s, `giftChoices` and
 * `includedGifts`. Each of their `SubProduct` items keeps its own delivery limits.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageSet;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TaxonomyCategory;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class PromotionProduct {
    /**
     * Gson fills this field from either the "availableDeliveries" key or the "purchaseLimits" key,
     * so both payload shapes end up in one list.
     */
    @SerializedName(alternate = "purchaseLimits", value = "availableDeliveries")
    public List<PurchaseLimit> availableDeliveries;
    public List<ProductAttribute> attributes;
    public String currentPrice;
    public DetailDescription detailDescription;
    public long id;
    public List<ImageSet> imageSet;
    public String marketPrice;
    public String title;
    public String viewCode;
    public List<Variant> variants;
    public List<PromotionProductStatus> status;
    public ProductType type;
    public SubProductGroup giftChoices;
    public SubProductGroup includedGifts;
    public PurchaseConstraint purchaseConstraint;
    public List<TaxonomyCategory> taxonomyPath;

    /**
     * Returns the URL chosen by `getHighestQualityImage` from the first image set. It returns null
     * when there is no image set or that call yields null.
     */
    @Nullable
    public String getDefaultImageUrl() {
        String result = null;
        if (hasImage()) {
            ImageDimens image = imageSet.get(0).getHighestQualityImage();
            if (image != null) {
                result = image.url;
            }
        }
        return result;
    }

    /**
     * A product with variants gets its limit only from them: each variant's limit for the delivery
     * type is added, so variants allowing 3 and 5 give 8, and `availableDeliveries` is then
     * ignored. Without variants the choice among `availableDeliveries` is left to
     * `PurchaseLimit.getProperLimitFromList`.
     */
    public int getPurchaseLimit(DeliveryType type) {
        if (ArrayUtils.isEmpty(variants)) {
            return PurchaseLimit.getProperLimitFromList(availableDeliveries, type);
        }

        int result = 0;

        for (Variant variant : variants) {
            result += variant.getPurchaseLimit(type);
        }

        return result;
    }

    public boolean hasAvailableDeliveries() {
        return ArrayUtils.isNotEmpty(availableDeliveries);
    }

    /**
     * Returns true as soon as one choice item allows a positive quantity for the delivery type. It
     * returns false for a missing or empty group.
     */
    public boolean hasAvailableGiftChoices(DeliveryType type) {
        if (hasGiftChoices()) {
            for (SubProduct product : giftChoices.items) {
                if (product.getPurchaseLimit(type) > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasAvailableIncludedGifts(DeliveryType type) {
        if (hasIncludedGifts()) {
            for (SubProduct product : includedGifts.items) {
                if (product.getPurchaseLimit(type) > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads only the `attributes` flags, not the `giftChoices` or `includedGifts` groups, so it
     * can disagree with `hasGiftChoices` and `hasIncludedGifts`.
     */
    public boolean hasGift() {
        return ArrayUtils.isNotEmpty(attributes) && (attributes.contains(ProductAttribute.GIFT_CHOICE) || attributes.contains(ProductAttribute.INCLUDED_GIFT));
    }

    public boolean hasGiftChoices() {
        return giftChoices != null && ArrayUtils.isNotEmpty(giftChoices.items);
    }

    public boolean hasImage() {
        return ArrayUtils.isNotEmpty(imageSet);
    }

    public boolean hasIncludedGifts() {
        return includedGifts != null && ArrayUtils.isNotEmpty(includedGifts.items);
    }

    public boolean hasVariants() {
        return ArrayUtils.isNotEmpty(variants);
    }

    /**
     * A gift item inside a `SubProductGroup`. Its limits are looked up per delivery type, without
     * going through its variants.
     */
    public static class SubProduct {
        public String id;
        public String title;
        public String price;
        public List<ImageDimens> images;
        public List<Variant> variants;
        public List<PurchaseLimit> availableDeliveries;
        public PromotionProductRating rating;

        /**
         * Unlike the outer product, this takes the first entry of `images` as is, without picking
         * by quality.
         */
        @Nullable
        public String getDefaultImageUrl() {
            String result = null;

            if (hasImage()) {
                ImageDimens img = images.get(0);
                if (img != null) {
                    result = img.url;
                }
            }

            return result;
        }

        /**
         * Takes the minimum over every delivery, whatever its type: limits 5 and 2 give 2. An
         * empty or null list gives 0, not `Integer.MAX_VALUE`.
         */
        public int getLowestPurchaseLimit() {
            if (ArrayUtils.isEmpty(availableDeliveries)) {
                return 0;
            }

            int limit = Integer.MAX_VALUE;
            for (PurchaseLimit purchaseLimit : availableDeliveries) {
                limit = Math.min(purchaseLimit.limit, limit);
            }

            return limit;
        }

        /**
         * Uses the first delivery entry whose type matches and stops there. It returns 0 when
         * nothing matches or the list is empty.
         */
        public int getPurchaseLimit(DeliveryType type) {
            int limit = 0;

            if (ArrayUtils.isNotEmpty(availableDeliveries)) {
                for (PurchaseLimit item : availableDeliveries) {
                    if (item.deliveryType == type) {
                        limit = item.limit;
                        break;
                    }
                }
            }

            return limit;
        }

        public boolean hasImage() {
            return ArrayUtils.isNotEmpty(images);
        }

        public boolean hasVariants() {
            return ArrayUtils.isNotEmpty(variants);
        }
    }

    public static class SubProductGroup {
        public int selectedMin;
        public int selectedMax;
        public List<SubProduct> items;
    }
}
