package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECSubProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PurchaseLimit;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Variant;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductSpecs;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

/**
 * Constructors copy only the fields their source has. The others keep Java defaults: isAvailable
 * false, purchaseLimit 0, specImageUrl and the sub spec fields null.
 */
public class SpecItemUiModel implements Comparable<SpecItemUiModel>, SpecUiModel {
    /**
     * Id of its parent item. If top level is spec group then it's product item. If top level is sub spec
     * group then it's group.
     */
    public String parentSpecId;

    /**
     * Defines from 1st or 2nd dimension
     */
    public int dimension;

    /**
     * Id of this item
     */
    public String specId;

    /**
     * Display title on the item like: "Red" or "L"
     */
    public String specTitle;

    /**
     * Display url on the item like: main image url of this spec item
     */
    @Nullable public String specImageUrl;

    /**
     * Nested third spec
     */
    @Nullable public SpecGroupUiModel subSpecGroup;

    /**
     * Selected spec item in sub spec group
     */
    @Nullable public SpecItemUiModel subSpecCheckedItem;

    /**
     * Purchasable quantity of this spec item
     */
    public int purchaseLimit;

    /**
     * Whether an spec item should be enabled or not
     */
    public boolean isAvailable;

    public String ownerId;

    /**
     * Not used directly; instances come from the package-private constructors below, which set
     * ownerId, dimension, specId and specTitle.
     */
    private SpecItemUiModel() {}

    public boolean hasImageUrl() {
        // An empty URL counts as no image, the same as null.
        return specImageUrl != null && specImageUrl.length() > 0;
    }

    public boolean hasSubSpec() {
        // A group that exists but has no items counts as having no sub spec.
        return subSpecGroup != null && ArrayUtils.isNotEmpty(subSpecGroup.specItems);
    }

    /**
     * Walks every nested level. It stops at items whose subSpecGroup is null, and a group with an
     * empty list gives false.
     */
    public boolean hasUnavailableSubSpecItem() {
        if (subSpecGroup == null) {
            return false;
        }

        for (SpecItemUiModel specItem : subSpecGroup.specItems) {
            // True as soon as any item at any depth is disabled, even when this item itself is
            // available.
            if (!specItem.isAvailable || specItem.hasUnavailableSubSpecItem()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Build shipping spec chooser, always on the 2nd dimension
     */
    SpecItemUiModel(@NonNull String specGroupOwnerId, Shipping shipping) {
        this.ownerId = specGroupOwnerId;
        this.dimension = 2;

        // isAvailable and purchaseLimit are not set here, so they stay false and 0.
        this.specTitle = shipping.getTitle();
        this.specId = shipping.getId();
    }

    /**
     * Build item page shipment spec chooser, always on the 2nd dimension
     */
    SpecItemUiModel(@NonNull String specGroupOwnerId, ItemPageShipment shipment) {
        this.ownerId = specGroupOwnerId;
        this.dimension = 2;

        this.specTitle = shipment.title;
        this.specId = shipment.id;
    }

    /**
     * Build product spec chooser
     */
    SpecItemUiModel(@NonNull String specGroupOwnerId, int dimension, @NonNull Product.Variant variant) {
        this.ownerId = specGroupOwnerId;
        this.dimension = dimension;

        this.specTitle = variant.optionValue;
        this.specId = variant.optionId;
        this.specImageUrl = variant.getDefaultImageUrl();
        this.isAvailable = variant.isAvailable();
        this.purchaseLimit = variant.purchaseLimit;
    }

    /**
     * Build product spec chooser
     */
    SpecItemUiModel(@NonNull String specGroupOwnerId, int dimension, @NonNull Product.SubProduct subProduct) {
        this.ownerId = specGroupOwnerId;
        this.dimension = dimension;

        this.specTitle = subProduct.title;
        this.specId = subProduct.id;
        this.specImageUrl = subProduct.getDefaultImageUrl();
        this.isAvailable = subProduct.isAvailable();
        this.purchaseLimit = subProduct.purchaseLimit;
    }

    /**
     * Build product spec chooser
     */
    SpecItemUiModel(@NonNull String specGroupOwnerId, int dimension, @NonNull ECSubProductDetails subProduct) {
        this.ownerId = specGroupOwnerId;
        this.dimension = dimension;

        this.specTitle = subProduct.title;
        this.specId = subProduct.id;
        this.specImageUrl = subProduct.getDefaultImageUrl();
        this.isAvailable = subProduct.isAvailable;
        this.purchaseLimit = subProduct.purchaseLimit;
    }

    /**
     * Build item page spec chooser.
     */
    SpecItemUiModel(@NonNull String specGroupOwnerId, int dimension, @NonNull ItemPageVariant variant) {
        this.ownerId = specGroupOwnerId;
        this.dimension = dimension;

        this.specTitle = variant.title;
        this.specId = variant.id;
        this.specImageUrl = variant.getDefaultImageUrl();
        this.isAvailable = variant.isAvailable;
        this.purchaseLimit = variant.purchaseLimit;
    }

    /**
     * Build promotion spec chooser
     */
    SpecItemUiModel(@NonNull String specGroupOwnerId, int dimension, @NonNull PromotionProduct.SubProduct subProduct) {
        this.ownerId = specGroupOwnerId;
        this.dimension = dimension;

        this.specTitle = subProduct.title;
        this.specId = subProduct.id;
        this.specImageUrl = subProduct.getDefaultImageUrl();
        // isAvailable is not set here, so it stays false whatever the limit is.
        this.purchaseLimit = subProduct.getLowestPurchaseLimit();
    }

    /**
     * Build sub spec chooser
     */
    SpecItemUiModel(@NonNull String specGroupOwnerId, int dimension, @NonNull Variant subVariant, @NonNull DeliveryType deliveryType) {
        this.ownerId = specGroupOwnerId;
        this.dimension = dimension;

        this.specTitle = subVariant.optionValue;
        // The id is turned into its text form so it compares as a String with other spec ids.
        this.specId = String.valueOf(subVariant.optionId);
        this.specImageUrl = subVariant.getDefaultImageUrl();
        this.purchaseLimit = subVariant.getPurchaseLimit(deliveryType);
        // Availability follows the limit for this delivery type. A limit of 0 or below disables
        // the item.
        this.isAvailable = this.purchaseLimit > 0;
    }

    /**
     * Build store spec chooser, stock is used as purchase limit
     */
    SpecItemUiModel(@NonNull String specGroupOwnerId, int dimension, @NonNull ESProductSpecs.Spec spec, @NonNull ESProductDetails.Description desc) {
        this.ownerId = specGroupOwnerId;
        this.dimension = dimension;
        this.specTitle = desc.name;
        this.specId = String.valueOf(desc.descriptionId);
        // Stock of 0 or below disables the item, and that same stock value becomes the purchase
        // limit.
        this.isAvailable = spec.currentStock > 0;
        this.purchaseLimit = spec.currentStock;
    }

    /**
     * Build delivery type spec chooser, always on the 2nd dimension
     */
    SpecItemUiModel(@NonNull String specGroupOwnerId, PurchaseLimit purchaseLimit) {
        this.ownerId = specGroupOwnerId;
        this.dimension = 2;
        this.specTitle = purchaseLimit.deliveryType.getTitle();
        this.specId = purchaseLimit.deliveryType.getId();
    }

    /**
     * Orders by spec id; an item without spec id comes after one with it.
     */
    @Override
    public int compareTo(@NonNull SpecItemUiModel another) {
        // The same instance always ties, before any null handling.
        if (this == another) {
            return 0;
        }

        // If this id is null, the == check is true only when the other id is null too. So two null
        // ids tie, and a null id sorts after any set id.
        return specId == null
                ? (specId == another.specId ? 0 : 1)
                : (another.specId == null ? -1 : specId.compareTo(another.specId));
    }
}
