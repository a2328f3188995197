/*
 * Models one selectable option of a promotion product, with images, per-delivery limits and a
 * second level of nested options. The two `convertListToSpec` overloads turn either user
 * selections or a variant tree into an `ECProductExtra.Spec` with up to two levels. Availability
 * is derived from purchase limits, and `getPurchaseLimit` sums them up the tree. `copy` duplicates
 * the tree for independent editing.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageSet;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class Variant extends GsonDataModel {
    public static final long NO_OPTION_ID = -1;
    public List<ImageSet> imageSet;

    /**
     * Gson fills this from either "purchaseLimits" or "availableDeliveries".
     */
    @SerializedName(value = "purchaseLimits", alternate = "availableDeliveries")
    public List<PurchaseLimit> purchaseLimits;

    public long optionId;
    public String optionName;
    public String optionValue;
    public List<Variant> subOptions;

    /**
     * Returns null for a null or empty list. `spec.title` is overwritten on every non-null
     * selection, so it ends up as the last one's spec category. Each entry's id and `groupId` are
     * the selected spec index, and it is marked available only when the limit for that index is
     * above 0.
     */
    public static ECProductExtra.Spec convertListToSpec(List<ECSelectedPromotionProduct> selectedPromotionProductList) {
        if (ArrayUtils.isEmpty(selectedPromotionProductList))
            return null;

        ECProductExtra.Spec spec = new ECProductExtra.Spec(null);
        spec.subProduct = new ArrayList<>();

        for (ECSelectedPromotionProduct selectedPromotionProduct : selectedPromotionProductList) {
            if (selectedPromotionProduct == null) {
                continue;
            }

            ECSelectedPromotionProduct.ECPromotionProduct promotionProduct = selectedPromotionProduct.getProduct();

            spec.title = promotionProduct.getSpecCategory();

            ECSubProductDetails details = new ECSubProductDetails();
            int selectedSpec = selectedPromotionProduct.getSelectedSpec();
            details.id = String.valueOf(selectedSpec);
            details.title = promotionProduct.getSpecName(selectedSpec);
            details.purchaseLimit = promotionProduct.getPurchaseLimit(selectedSpec);
            details.isAvailable = details.purchaseLimit > 0;
            details.groupId = selectedSpec;

            spec.subProduct.add(details);
        }

        return spec;
    }

    /**
     * Never returns null, and a null list gives a spec with no entries. The title comes only from
     * the variant at index 0, so if that entry is null the title stays null. Option ids are cast
     * to int for `groupId`, so `NO_OPTION_ID` stays -1.
     */
    public static ECProductExtra.Spec convertListToSpec(List<Variant> variants, DeliveryType deliveryType) {
        ECProductExtra.Spec spec = new ECProductExtra.Spec(null);
        spec.subProduct = new ArrayList<>();

        if (variants != null) {
            for (int i = 0; i < variants.size(); i++) {
                Variant variant = variants.get(i);

                if (variant == null) {
                    continue;
                }

                if (i == 0) {
                    spec.title = variant.optionName;
                }

                ECSubProductDetails details = new ECSubProductDetails();
                details.id = String.valueOf(variant.optionId);
                details.title = variant.optionValue;
                details.purchaseLimit = variant.getPurchaseLimit(deliveryType);
                details.isAvailable = details.purchaseLimit > 0;
                details.groupId = (int) variant.optionId;

                if (variant.hasImage()) {
                    details.images = new ECImages();
                    details.images.image = new ArrayList<>();
                    // `hasImage` allows an empty images list, in which case `details.images` is
                    // set but holds no entries.
                    for (ImageDimens image : variant.imageSet.get(0).images) {
                        details.images.image.add(new ECImages.Image(image.url, 400));
                    }
                }

                spec.subProduct.add(details);

                // level 2

                if (variant.subOptions != null) {
                    details.spec = new ECProductExtra.Spec(null);
                    details.spec.subProduct = new ArrayList<>();

                    for (int j = 0; j < variant.subOptions.size(); j++) {
                        Variant subVariant = variant.subOptions.get(j);

                        if (subVariant == null) {
                            continue;
                        }

                        if (j == 0) {
                            details.spec.title = subVariant.optionName;
                        }

                        ECSubProductDetails subDetails = new ECSubProductDetails();
                        subDetails.id = String.valueOf(subVariant.optionId);
                        subDetails.title = subVariant.optionValue;
                        subDetails.purchaseLimit = subVariant.getPurchaseLimit(deliveryType);
                        subDetails.isAvailable = subDetails.purchaseLimit > 0 ? true : false;
                        subDetails.groupId = (int) subVariant.optionId;
                        subDetails.images = details.images;

                        details.spec.subProduct.add(subDetails);
                    }
                }
            }
        }

        return spec;
    }

    /**
     * Image sets and their dimensions are copied into new objects, and null or empty sets and null
     * dimensions are dropped. Sub-options are copied recursively, and null ones are dropped.
     */
    public Variant copy() {
        Variant result = new Variant();

        if (this.imageSet != null) {
            result.imageSet = new ArrayList<>();

            for (ImageSet imageSet : this.imageSet) {
                if (imageSet == null || imageSet.images == null || imageSet.images.isEmpty()) {
                    continue;
                }

                ImageSet newImageSet = new ImageSet();
                newImageSet.images = new ArrayList<>();

                for (ImageDimens imageDimens : imageSet.images) {
                    if (imageDimens == null) {
                        continue;
                    }

                    ImageDimens newDimens = new ImageDimens();
                    newDimens.url = imageDimens.url;
                    newDimens.width = imageDimens.width;
                    newDimens.height = imageDimens.height;

                    newImageSet.images.add(newDimens);
                }

                result.imageSet.add(newImageSet);
            }
        }

        // Only the reference is assigned, so the copy and the original share one limits list.
        result.purchaseLimits = this.purchaseLimits;

        result.optionId = this.optionId;
        result.optionName = this.optionName;
        result.optionValue = this.optionValue;

        if (this.subOptions != null) {
            result.subOptions = new ArrayList<>();

            for (Variant subOption : this.subOptions) {
                if (subOption == null) {
                    continue;
                }

                result.subOptions.add(subOption.copy());
            }
        }

        return result;
    }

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
     * Takes the minimum over every entry, whatever the delivery type: 4 and 1 give 1. An empty or
     * null list gives 0.
     */
    public int getLowestPurchaseLimit() {
        if (ArrayUtils.isEmpty(purchaseLimits)) {
            return 0;
        }

        int limit = Integer.MAX_VALUE;
        for (PurchaseLimit purchaseLimit : purchaseLimits) {
            limit = Math.min(purchaseLimit.limit, limit);
        }

        return limit;
    }

    /**
     * A leaf uses its own limits. Otherwise the sub-options' limits are summed recursively:
     * sub-options allowing 2 and 4 give 6, whatever this variant's own list says.
     */
    public int getPurchaseLimit(DeliveryType deliveryType) {
        if (ArrayUtils.isEmpty(subOptions)) {
            return PurchaseLimit.getProperLimitFromList(purchaseLimits, deliveryType);
        }

        int result = 0;

        for (Variant subOption : subOptions) {
            result += subOption.getPurchaseLimit(deliveryType);
        }

        return result;
    }

    /**
     * Checks only the first image set and its list. It can be true when that list is empty.
     */
    public boolean hasImage() {
        return imageSet != null && !imageSet.isEmpty()
                && imageSet.get(0) != null && imageSet.get(0).images != null;
    }

    public boolean hasSubOptions() {
        return ArrayUtils.isNotEmpty(subOptions);
    }
}
