package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageSet;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Variant;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductSpecs;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts [SubProduct, Variant, ESProductSpecs.Spec] to ItemPageVariant
 * - from(): convert SubProduct | Variant | Spec to ItemPageVariant, mapping only the necessary data, except specs
 * - fromWithSpec(): use 'from()' first and map sub product | variant specs to ItemPageVariant
 *
 * Generate
 *  - SIMPLE - ITEM DETAIL
 *  - SPEC - ITEM SPEC
 */
public class ItemPageVariant {

    public String id;

    public String title;

    public int purchaseLimit;

    /**
     * true if any of sub product is purchasable specified by PurchaseLimit,
     * * @see Product.SubProduct#purchaseLimit ESProductSpecs.Spec#currentStock
     */
    public boolean isAvailable;

    public List<ECImages.Image> images;

    public ItemPageSpec spec;

    public ItemPageVariant() {}

    /**
     * Simply convert product variant to ItemPageVariant with its images, without its "specs"
     */
    public static ItemPageVariant from(@NonNull Product.Variant variant) {
        // Images are always mapped here whenever the variant has any.
        return from(variant, true);
    }

    /**
     * Simply convert product variant to ItemPageVariant, with its "specs"
     */
    public static ItemPageVariant fromWithSpec(@NonNull Product.Variant variant) {
        ItemPageVariant itemPage = from(variant);
        // Spec stays null without sub options, so hasSpec() returns false for such a variant.
        if (variant.hasSubOptions()) {
            itemPage.spec = ItemPageSpec.from(variant.subOptions);
        }
        return itemPage;
    }

    /**
     * Convert product variant to ItemPageVariant, without its "specs";
     * images are mapped only if includeImages is true
     */
    public static ItemPageVariant from(@NonNull Product.Variant variant, boolean includeImages) {
        ItemPageVariant itemPage = new ItemPageVariant();
        itemPage.id = variant.optionId;
        itemPage.title = variant.optionValue;
        itemPage.purchaseLimit = variant.purchaseLimit;
        itemPage.isAvailable = variant.isAvailable();
        if (includeImages && variant.hasImages()) {
            // Each entry of variant.images is one picture's list of dimensions, so one Image is
            // built per entry, keeping the original order.
            itemPage.images = new ArrayList<>(variant.images.size());
            for (List<ImageDimens> dimens : variant.images) {
                ECImages.Image image = new ECImages.Image();
                image.dimens = dimens;
                itemPage.images.add(image);
            }
        }
        return itemPage;
    }

    /**
     * Simply convert sub product to ItemPageVariant, without its "specs";
     * Suggested for "Simple" model
     */
    public static ItemPageVariant from(@NonNull Product.SubProduct subProduct) {
        ItemPageVariant variant = new ItemPageVariant();
        variant.id = subProduct.id;
        variant.title = subProduct.title;
        variant.purchaseLimit = subProduct.purchaseLimit;
        variant.isAvailable = subProduct.isAvailable();
        if (subProduct.hasImage()) {
            ECImages.Image image = new ECImages.Image();
            // A sub product carries a single image, so it becomes a one-element dimens list inside
            // a one-element images list. Both are immutable singleton lists, so callers must not
            // add to them.
            image.dimens = Collections.singletonList(subProduct.image);
            variant.images = Collections.singletonList(image);
        }
        return variant;
    }

    /**
     * Simply convert SubProduct to ItemPageVariant, with its "specs"
     * Suggested for "Spec" Model
     */
    public static ItemPageVariant fromWithSpec(@NonNull Product.SubProduct subProduct) {
        ItemPageVariant variant = from(subProduct);
        if (subProduct.hasVariants()) {
            variant.spec = ItemPageSpec.from(subProduct.variants);
        }
        return variant;
    }

    /**
     * Simply convert SubProduct to ItemPageVariant, with its "specs"
     * Suggested for "Spec" variant in PromotionProducts API
     */
    public static ItemPageVariant from(@NonNull PromotionProduct.SubProduct subProduct) {
        ItemPageVariant variant = new ItemPageVariant();
        variant.id = subProduct.id;
        variant.title = subProduct.title;

        // Availability follows the lowest purchase limit: 0 or less is unavailable, and a lowest
        // limit of 3 is available.
        variant.purchaseLimit = subProduct.getLowestPurchaseLimit();
        variant.isAvailable = variant.purchaseLimit > 0;

        if (subProduct.hasImage()) {
            variant.images = new ArrayList<>(subProduct.images.size());
            for (ImageDimens dimens : subProduct.images) {
                variant.images.add(new ECImages.Image(dimens.url, dimens.width));
            }
        }

        if (subProduct.hasVariants()) {
            variant.spec = new ItemPageSpec(subProduct.variants.get(0).optionName);

            for (Variant v : subProduct.variants) {
                if (v != null) {
                    // Children are built with a limit of 1, so a child is available only if at
                    // least one item can be bought.
                    variant.spec.specs.add(fromWithSpec(v, 1));
                }
            }
        }

        return variant;
    }

    /**
     * Simply convert Variant to ItemPageVariant, with its "specs"
     * Suggested for "Spec" variant in PromotionProducts API
     */
    public static ItemPageVariant fromWithSpec(@NonNull Variant variant, int limit) {
        ItemPageVariant itemPage = new ItemPageVariant();
        itemPage.id = String.valueOf(variant.optionId);
        itemPage.title = variant.optionValue;

        itemPage.purchaseLimit = variant.getLowestPurchaseLimit();
        // Available only when the lowest purchase limit reaches limit. With limit 1, a lowest
        // limit of 0 is unavailable and a lowest limit of 2 is available.
        itemPage.isAvailable = itemPage.purchaseLimit >= limit;

        if (variant.hasImage()) {
            itemPage.images = new ArrayList<>(variant.imageSet.size());
            for (ImageSet i : variant.imageSet) {
                ECImages.Image image = new ECImages.Image();
                // Dimens references the ImageSet's own list rather than a copy.
                image.dimens = i.images;
                itemPage.images.add(image);
            }
        }

        if (variant.hasSubOptions()) {
            itemPage.spec = new ItemPageSpec(variant.subOptions.get(0).optionName);

            for (Variant v : variant.subOptions) {
                if (v != null) {
                    // The same limit is passed down, so every nesting level uses one availability
                    // threshold.
                    itemPage.spec.specs.add(fromWithSpec(v, limit));
                }
            }
        }
        return itemPage;
    }

    /**
     * Simply convert Spec to ItemPageVariant, without its child specs
     * Suggested for "Spec" Model
     */
    public static ItemPageVariant from(@NonNull ESProductSpecs.Spec spec,
                                       @NonNull ESProductDetails.SpecDimension specDimension) {
        ItemPageVariant specItem = new ItemPageVariant();
        specItem.id = String.valueOf(spec.specId);

        // The title comes from the last dimension only. The list must hold at least one entry, or
        // get(-1) throws IndexOutOfBoundsException.
        final int lastPos = spec.dimensions.dimension.size() - 1;
        ESProductDetails.Dimension dimension = spec.dimensions.dimension.get(lastPos);

        for (ESProductDetails.Description des : specDimension.descriptions.description) {
            // The first matching description wins. With no match, title stays null.
            if (des.descriptionId == dimension.description.descriptionId) {
                specItem.title = des.name;
                break;
            }
        }

        // Stock doubles as the purchase limit. Zero or negative stock is unavailable.
        specItem.isAvailable = spec.currentStock > 0;
        specItem.purchaseLimit = spec.currentStock;
        return specItem;
    }

    /**
     * Using "specDimension.Descriptions.Description.descriptionId" instead of related specId;
     * the resulting variant is always unavailable
     * * @see Product.SubProduct#purchaseLimit ESProductSpecs.Spec#currentStock
     *
     * Suggested for "Spec" Model
     */
    public static ItemPageVariant from(@NonNull ESProductDetails.Description description) {
        ItemPageVariant specItem = new ItemPageVariant();
        specItem.id = String.valueOf(description.descriptionId);
        specItem.title = description.name;
        specItem.isAvailable = false;
        specItem.purchaseLimit = 0;
        return specItem;
    }

    @Nullable
    public String getDefaultImageUrl() {
        if (hasImage()) {
            // Only the first image is considered. Returns null when getHighestResolution finds no
            // match.
            ImageDimens center = images.get(0).getHighestResolution(Integer.MIN_VALUE, 400);
            return center == null ? null : center.url;
        }
        return null;
    }

    public boolean hasImage() {
        return ArrayUtils.isNotEmpty(images);
    }

    /**
     * A spec whose specs list is empty counts as no spec.
     */
    public boolean hasSpec() { return spec != null && !spec.specs.isEmpty(); }
}
