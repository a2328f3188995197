/*
 * Holds one product as sent by the server and mapped by Gson, with nested types for variant
 * options, grouped sub-products such as add-ons and gifts, attribute flags, AR info and a
 * shipping-time rule. Deserialization fills the public fields, and the helper methods then answer
 * yes/no questions about them. Those helpers treat a null list the same as an empty one, and they
 * test status and tag lists by membership, so callers can skip null checks. The image helpers take
 * the first entry of the first image group as the default picture. The only state shared between
 * methods is the fields, so fields must be set before the helpers are queried.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.PurchaseLimitsConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.reminder.ProductPromoReminder;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * This is Product data model.
 *
 * @see SubProduct
 */
public class Product extends GsonDataModel {

    public String id;
    public String supplierId;
    public String title;
    public String url;
    /**
     * Product type.
     */
    public int type;
    /**
     * Available stocks.
     */
    public int availableStock;
    /**
     * Total stocks.
     */
    public int totalStock;
    /**
     * Sold quantity.
     */
    public int soldQuantity;
    /**
     * Sale price.
     */
    public String currentPrice;
    /**
     * Market price.
     */
    public String marketPrice;
    /**
     * Promotion price while promotions are apply.
     */
    public String promotionPrice;
    /**
     * Images come as a list of groups, each group a list of sizes. hasImages and
     * getDefaultImageUrl only look at the first size of the first group.
     */
    public List<List<ImageDimens>> images;

    /**
     * YouTube video IDs.
     */
    public List<String> youtubeIDs;
    public List<VideoGateway> videoGatewayMap;

    /**
     * Available shipping types.
     */
    public List<Shipping> availableDeliveryTypes;

    /**
     * Available payment types.
     */
    public List<PaymentType> availablePaymentTypes;
    public List<PurchaseTerm> purchaseTerms;
    public List<SpecialTag> specialTags;
    /**
     * Add-on products.
     */
    public SubProductGroup addOns;
    public SubProductGroup giftChoices;
    public SubProductGroup includedGifts;
    public List<Product> productBundleAddOns;
    public ProductRating rating;

    /**
     * Available installments.
     */
    public List<InstallmentItem> availableInstallments;
    public List<Integer> availablePickupLocations;

    @Expose(deserialize = false, serialize = false)
    public ProductPromoReminder.ProductPromotionReminderSource promotionReminderSource;

    public String promotionText;
    public String promotionTip;
    public Date startTs;
    public Date endTs;
    public VariantType variantType;

    public String description;
    public DetailDescription detailDescription;
    public List<String> tradingTerms;

    public Attributes attributes;

    public long leafCategoryId;

    @Nullable
    public List<ProductTags> productTags;

    /**
     * PurchaseLimitsConverter builds this list from the JSON instead of Gson's default list
     * handling.
     */
    @JsonAdapter(PurchaseLimitsConverter.class)
    public List<PurchaseLimit> purchaseLimits;

    @Nullable
    public ARInfo arInfo;

    /**
     * Variants form a tree: each option can carry its own subOptions for a second level of choice.
     */
    public List<Variant> variants;

    /**
     * The is* status helpers test this list by membership. A null list answers false to each of
     * them.
     */
    public List<ProductStatus> status;

    public ShippingTimeRule shippingTimeRule;

    @Nullable
    public MarketingContents marketingContents;

    public List<ProductPromotion> promotions;

    @Nullable
    public CreditCardADs creditCardADs;

    @Nullable
    public Taxonomies taxonomies;

    /**
     * One selectable option, such as a colour or size, with its own stock, images and SKU. Nested
     * subOptions hold the next level of choice.
     */
    public static class Variant {

        public String optionName;
        public String optionId;
        public String optionValue;

        public List<Variant> subOptions;
        public int purchaseLimit;
        public List<List<ImageDimens>> images;
        public int availableStock;
        /**
         * Total stocks.
         */
        public int totalStock;
        public String optionSku;

        /**
         * Availability depends only on the purchase limit, not on stock. A limit of 0 makes the
         * option unavailable even if availableStock is 5.
         */
        public boolean isAvailable() {
            return purchaseLimit > 0;
        }

        public boolean hasSubOptions() {
            // Avoid null checking problem since this is from server JSON response.
            return ArrayUtils.isNotEmpty(subOptions);
        }

        /**
         * Both the outer list and the first group must be non-empty, so that getDefaultImageUrl
         * can index [0][0] without going out of bounds.
         */
        public boolean hasImages() {
            // Avoid null checking problem since this is from server JSON response.
            return
                ArrayUtils.isNotEmpty(images) &&
                ArrayUtils.isNotEmpty(images.get(0));
        }

        @Nullable
        public String getDefaultImageUrl() {
            if (hasImages()) {
                List<ImageDimens> imageDimens = images.get(0);
                ImageDimens imageDimen = imageDimens.get(0);
                // An array element can arrive as null, so that case also yields null. A present
                // element may still carry a null url.
                if (imageDimen != null) {
                    return imageDimen.url;
                }
            }
            return null;
        }
    }

    /**
     * Each flag defaults to false, so a key missing from the JSON reads as false.
     */
    public static class Attributes {

        public boolean isHidden = false;
        public boolean isBigAppliance = false;
        public boolean isRecycled = false;
        public boolean isInstallationRequired = false;
        public boolean isRushBuyTokenRequired = false;
        public boolean isLargeMerchandise = false;
        public boolean isHeavyLargeMerchandise = false;
    }

    /**
     * selectedMin and selectedMax give how many items may be picked from the group. This class
     * only carries these bounds and does not check them.
     */
    public static class SubProductGroup {
        public int selectedMin;
        public int selectedMax;
        public List<SubProduct> items;
    }

    public static class SubProduct {

        /**
         * Product ID
         */
        public String id;

        /**
         * Product price.
         */
        public String price;

        /**
         * Added quantity limitation.
         */
        public int purchaseLimit;

        /**
         * Product title.
         */
        public String title;

        /**
         * Group ID
         */
        public String groupId;

        /**
         * Group title
         */
        public String groupTitle;

        public ImageDimens image;

        public ProductRating rating;

        public List<Variant> variants;

        /**
         * Uses the same rule as Variant: a purchaseLimit of zero or below means the item cannot be
         * chosen.
         */
        public boolean isAvailable() {
            return purchaseLimit > 0;
        }

        public boolean hasVariants() {
            // Avoid null checking problem since this is from server JSON response.
            return ArrayUtils.isNotEmpty(variants);
        }

        /**
         * Only null is treated as missing, so an empty url string still counts as an image.
         */
        public boolean hasImage() {
            return image != null && image.url != null;
        }

        public String getDefaultImageUrl() {
            if (hasImage()) {
                return image.url;
            }
            return null;
        }


    }

    public static class ARInfo {
        @Nullable
        public String link;
    }

    /**
     * Only IMAGE and IMAGE_TEXT qualify; TEXT variants have no pictures to show.
     */
    public boolean hasImageVariants() {
        if (variantType != null) {
            switch (variantType) {
                case IMAGE:
                case IMAGE_TEXT:
                    return true;
            }
        }
        return false;
    }

    /**
     * A null variantType returns false even when the variants list has entries.
     */
    public boolean hasVariants() {
        if (variantType != null) {
            switch (variantType) {
                case TEXT:
                case IMAGE:
                case IMAGE_TEXT:
                    return true;
                default:
                    // For any other variantType value, the answer falls back to whether the
                    // variants list is non-empty.
                    return ArrayUtils.isNotEmpty(variants);
            }
        }
        return false;
    }

    public boolean hasAddOns() {
        return addOns != null && ArrayUtils.isNotEmpty(addOns.items);
    }

    public boolean hasBundleAddOns() {
        return ArrayUtils.isNotEmpty(productBundleAddOns);
    }

    /**
     * Gifts must exist and at least one must have a positive purchaseLimit. For example, items
     * with limits 0 and 3 give true, while limits 0 and 0 give false.
     */
    public boolean hasAvailableIncludedGifts() {
        if (!hasIncludedGifts()) {
            return false;
        }
        for (SubProduct item : includedGifts.items) {
            if (item.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAvailableGiftChoices() {
        if (!hasGiftChoices()) {
            return false;
        }
        for (SubProduct item : giftChoices.items) {
            if (item.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasGiftChoices() {
        return giftChoices != null && ArrayUtils.isNotEmpty(giftChoices.items);
    }

    public boolean hasIncludedGifts() {
        return includedGifts != null && ArrayUtils.isNotEmpty(includedGifts.items);
    }

    public boolean hasYoutubeVideo() {
        return ArrayUtils.isNotEmpty(youtubeIDs);
    }

    public boolean hasVideoGatewayVideo() {
        return ArrayUtils.isNotEmpty(videoGatewayMap);
    }

    public boolean hasImages() {
        // Avoid null checking problem since this is from server JSON response.
        return
            ArrayUtils.isNotEmpty(images) &&
            ArrayUtils.isNotEmpty(images.get(0));
    }

    @Nullable
    public String getDefaultImageUrl() {
        if (hasImages()) {
            List<ImageDimens> imageDimens = images.get(0);
            ImageDimens imageDimen = imageDimens.get(0);
            if (imageDimen != null) {
                return imageDimen.url;
            }
        }
        return null;
    }

    public boolean hasDeliveryTypes() {
        return ArrayUtils.isNotEmpty(availableDeliveryTypes);
    }

    /**
     * The first delivery type is the default. An id of "5" returns 5. A non-integer id, or an
     * empty or null list, falls back to the id of Shipping.HOME, parsed the same way.
     */
    public int getDefaultShippingId() {
        if (hasDeliveryTypes()) {
            String shippingId = availableDeliveryTypes.get(0).getId();
            if (StringUtils.isInteger(shippingId)) {
                return Integer.parseInt(shippingId);
            }
        }
        return Integer.parseInt(Shipping.HOME.getId());
    }

    /**
     * Each of these checks compares type with one fixed code (1, 2 or 5), so at most one of
     * isPCDIY, isNSM and isQTA can be true.
     */
    public boolean isPCDIY() {
        return type == 1;
    }

    public boolean isNSM() {
        return type == 2;
    }

    public boolean hasPaymentTypes() {
        return ArrayUtils.isNotEmpty(availablePaymentTypes);

    }

    public boolean hasInstallments() {
        return ArrayUtils.isNotEmpty(availableInstallments);
    }

    public boolean isBigAppliance() {
        return attributes != null && attributes.isBigAppliance;
    }

    public boolean isBuyTokenRequired() {
        return attributes != null && attributes.isRushBuyTokenRequired;
    }

    /**
     * This only checks that groupingContents is non-null; it does not look inside it.
     */
    public boolean hasMarketingContents() {
        return marketingContents != null && marketingContents.groupingContents != null;
    }

    public boolean hasLimitedTimeSale() {
        return marketingContents != null && marketingContents.getFirstLimitedTimeSale() != null;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one means no AR.
     */
    public boolean hasAR() {
        return arInfo != null && !TextUtils.isEmpty(arInfo.link);
    }

    public boolean isBoutique() {
        return (specialTags != null && specialTags.contains(SpecialTag.BOUTIQUE_INSURANCE));
    }

    public boolean isAllowAddToCart() {
        return status != null && status.contains(ProductStatus.ALLOW_ADD_TO_CART);
    }

    public boolean isNotForSell() {
        return status != null && status.contains(ProductStatus.NOT_FOR_SELL);
    }

    public boolean isNotYetStart() {
        return status != null && status.contains(ProductStatus.NOT_YET_START);
    }

    public boolean isOutOfStock() {
        return status != null && status.contains(ProductStatus.OUT_OF_STOCK);
    }

    public boolean isOnlyAllowBuyOnce() {
        return status != null && status.contains(ProductStatus.ONLY_ALLOW_BUY_ONCE);
    }

    /**
     * A product that allows add-to-notify also counts as trackable, even without
     * ALLOW_ADD_TO_TRACK in its status list.
     */
    public boolean isAllowAddToTrack() {
        return status != null &&
                (status.contains(ProductStatus.ALLOW_ADD_TO_TRACK) ||
                        status.contains(ProductStatus.ALLOW_ADD_TO_NOTIFY));
    }

    public boolean isAllowAddToNotify() {
        return status != null && status.contains(ProductStatus.ALLOW_ADD_TO_NOTIFY);
    }

    /**
     * An empty string counts as no promotion price, but a string of only spaces counts as a price.
     */
    public boolean hasPromotionPrice() {
        return promotionPrice != null && !promotionPrice.isEmpty();
    }

    public boolean hasPromotion() {
        return ArrayUtils.isNotEmpty(promotions);
    }

    /**
     * A null or empty promotion list returns true. A single promotion that cannot be combined with
     * a coupon makes the whole product false.
     */
    public boolean isAllAbleUsedWithCoupon() {
        if (promotions == null) {
            return true;
        }
        for (ProductPromotion pp : promotions) {
            if (!pp.isAbleUsedWithCoupon()) {
                return false;
            }
        }
        return true;
    }

    public boolean isESD() {
        // Pickup location 3 marks electronic delivery.
        return availablePickupLocations != null && availablePickupLocations.contains(3);
    }

    /**
     * Only ADULT, GAME_RESTRICT and RESTRICTED count as restricted. Every other rating, including
     * a null one, does not.
     */
    public boolean isRestrictedRating() {
        if (rating == null) {
            return false;
        }
        return (rating == ProductRating.ADULT ||
                rating == ProductRating.GAME_RESTRICT ||
                rating == ProductRating.RESTRICTED);
    }

    public boolean isQTA() {
        return type == 5;
    }

    /**
     * Every field may be absent in the JSON, so callers must null-check each one before use.
     */
    public static class ShippingTimeRule {
        @Nullable
        public String daysBeforeDelivery;
        @Nullable
        public Date estimatedDeliveryTs;
        @Nullable
        public Type type;

        /**
         * Each constant's JSON name and its id are the same text, so getId returns exactly the
         * value read from the server.
         */
        public enum Type {
            @SerializedName("NORMAL")
            NORMAL("NORMAL"),
            @SerializedName("PRE_ORDER")
            PRE_ORDER("PRE_ORDER"),
            @SerializedName("CUSTOM_ORDER")
            CUSTOM_ORDER("CUSTOM_ORDER"),
            @SerializedName("CONTACT_USER")
            CONTACT_USER("CONTACT_USER"),
            @SerializedName("EXPRESS")
            EXPRESS("EXPRESS");

            private String id;

            Type(String id) {
                this.id = id;
            }

            @NonNull
            public String getId() {
                return id;
            }
        }
    }
}
