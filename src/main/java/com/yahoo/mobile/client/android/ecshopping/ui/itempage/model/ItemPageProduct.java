/*
 * Holds what the item page shows for one product as public, mostly nullable fields, plus query
 * methods that guard those fields. The has* methods check for null and, where a field wraps a
 * list, for a non-empty list, so callers can test before reading nested data. getAvailableGifts
 * builds on isComboPack and the gift checks. A combo pack gathers gifts from its sub-products,
 * while a single product uses its own gift and optionalGift. The boolean flags carry display
 * defaults, with most of the bottom bar shown unless cleared.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemPageProduct {
    public ItemPageAddon addon;
    public ItemPageComboPackPromotions comboPackPromotions;
    public ItemPageCreditCardPromotion creditCardPromotion;
    public ItemPageGift gift;
    public ItemPageGift optionalGift;
    @Nullable
    public ItemPageLimitedTimeSale limitedTimeSale;
    public ItemPagePayment payment;
    public List<ItemPagePolicyAnnouncement> policies;
    public ItemPageProductImages productImages;
    public ItemPagePromises promises;
    public ItemPagePromotionBanner promotionBanner;
    public ItemPageRelatedCategories relatedCategories;
    public ItemPageShipments shipment;
    public ItemPageSpec spec;
    public ItemPageSpecialOffer specialOffer;
    public ItemPageCharacter character;
    public String longDescription;
    public String title;
    public String catId;
    public String currentPrice;
    public String id;
    public String onlinePrice;
    public CharSequence predictionPointHint;
    public CharSequence titleTag;
    public Map<String, Set<String>> specSummaryMap;
    public String specialTag;
    public String url;
    public List<ItemPageSubProduct> subProducts;
    public int catLevel;
    public int defaultShippingId;
    public boolean isSpecChooserReplenishNotifyEnabled = true;
    public boolean isSpecChooserShippingEnabled = true;
    @Nullable
    public ECFragment redirectFragment;
    public boolean isInNotifyMeWhenStartReminder = false;
    public boolean shouldGoBigApplianceCheckoutFlow;
    public boolean shouldGoBuyOnceCheckoutFlow;
    /**
     * The bottom bar and its collection, buy-now, cart and replenish-notify actions start enabled,
     * while chat, notify-when-start and store entry start hidden until set to true.
     */
    public boolean shouldShowBottomBar = true;
    public boolean shouldShowBottomBarCustomerChat = false;
    public boolean shouldShowBottomBarAddToCollection = true;
    public boolean shouldShowBottomBarBuyNow = true;
    public boolean shouldShowBottomBarAddToCart = true;
    public boolean shouldShowBottomBarReplenishNotify = true;
    public boolean shouldShowBottomBarNotifyMeWhenStart = false;
    public boolean shouldShowBottomBarStoreEntry = false;
    public boolean shouldShowSpecChooserWhenCheckOut;
    /**
     * String resource for the store-entry action; it stays 0 until assigned.
     */
    public @StringRes int bottomBarStoreEntryText;
    public boolean shouldShowAdultAlert = false;
    public boolean shouldShowExpressTag;
    public boolean shouldShowStoreFeatureCue = false;
    public boolean shouldShowFlagshipFeatureCue = false;
    @Nullable
    public FlashSaleProduct flashSaleProduct;
    @Nullable
    public ItemPageCoBrandedCardPromotion coBrandedCardPromotion;
    @Nullable
    public ItemPageStore store;

    /**
     * Builds a new container on each call. Optional gifts are kept as separate ItemPageGift
     * objects, one per source, while regular gift variants from all sources are flattened into the
     * single gift's list. Example: a combo of two sub-products, each with an available gift of two
     * variants, yields one gift holding four variants. Only sources that pass the availability
     * checks contribute.
     */
    public ItemPageGifts getAvailableGifts() {
        ItemPageGifts itemPageGifts = new ItemPageGifts(new ArrayList<>(), new ItemPageGift(Integer.MAX_VALUE));
        // The loop relies on isComboPack having already checked subProducts.
        if (isComboPack()) {
            for (ItemPageSubProduct subProduct : subProducts) {
                if (subProduct.hasAvailableOptionalGift()) {
                    itemPageGifts.optionalGifts.add(subProduct.optionalGift);
                }
                if (subProduct.hasAvailableGift()) {
                    itemPageGifts.gift.gifts.addAll(subProduct.gift.gifts);
                }
            }
        } else {
            if (hasAvailableOptionalGift()) {
                itemPageGifts.optionalGifts.add(optionalGift);
            }
            if (hasAvailableGift()) {
                itemPageGifts.gift.gifts.addAll(gift.gifts);
            }
        }
        return itemPageGifts;
    }

    /**
     * Returns the URL of the first main image at width 400, or null when hasMainImage finds no
     * productImages or an empty mainImages list.
     */
    @Nullable
    public String getDefaultImageUrl() {
        if (hasMainImage()) {
            return productImages.mainImages.get(0).getUrlByWidth(400);
        }
        return null;
    }

    public boolean hasAddon() {
        return addon != null;
    }

    /**
     * Excludes hasAddonSpecial; both return false when there is no addon.
     */
    public boolean hasAddonPCDIY() {
        return (addon != null) && addon.isPCDIY;
    }

    public boolean hasAddonSpecial() {
        return (addon != null) && !addon.isPCDIY;
    }

    /**
     * Returns true as soon as one variant is available and has a purchaseLimit above zero; a limit
     * of 0 or less counts as unavailable.
     */
    public boolean hasAvailableGift() {
        if (!hasGift()) {
            return false;
        }

        for (ItemPageVariant gift : gift.gifts) {
            if (gift.isAvailable && (gift.purchaseLimit > 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as hasAvailableGift, applied to the variants of optionalGift.
     */
    public boolean hasAvailableOptionalGift() {
        if (!hasOptionalGift()) {
            return false;
        }

        for (ItemPageVariant optionalGift : optionalGift.gifts) {
            if (optionalGift.isAvailable && (optionalGift.purchaseLimit > 0)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasGift() {
        return (gift != null) && ArrayUtils.isNotEmpty(gift.gifts);
    }

    /**
     * Returns true if any spec variant has an image, and false when there are no specs.
     */
    public boolean hasImageSpec() {
        if (hasSpec()) {
            for (ItemPageVariant spec : spec.specs) {
                if (spec.hasImage()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasMainImage() {
        return (productImages != null) && ArrayUtils.isNotEmpty(productImages.mainImages);
    }

    public boolean hasOptionalGift() {
        return (optionalGift != null) && ArrayUtils.isNotEmpty(optionalGift.gifts);
    }

    public boolean hasPolicies() {
        return ArrayUtils.isNotEmpty(policies);
    }

    /**
     * An empty hint counts as absent.
     */
    public boolean hasPredictionPointHint() {
        return (predictionPointHint != null) && predictionPointHint.length() > 0;
    }

    public boolean hasProductDetailHtmlContent() {
        return !TextUtils.isEmpty(longDescription);
    }

    public boolean hasShipment() {
        return (shipment != null) && ArrayUtils.isNotEmpty(shipment.shipments);
    }

    public boolean hasSpec() {
        return (spec != null) && ArrayUtils.isNotEmpty(spec.specs);
    }

    public boolean hasSpecSummary() {
        return (specSummaryMap != null) && !specSummaryMap.isEmpty();
    }

    public boolean hasStoreInfo() {
        return store != null;
    }

    /**
     * A product with at least one sub-product counts as a combo pack, which makes
     * getAvailableGifts read gifts from the sub-products instead of from this product.
     */
    public boolean isComboPack() {
        return ArrayUtils.isNotEmpty(subProducts);
    }

}
