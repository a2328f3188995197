/*
 * Describes one sub-product on the item page with its spec and gift groups, and answers whether
 * those groups have anything to show. Private helpers check that a group exists and has a
 * non-empty list, and the public checks then scan its variants.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

public class ItemPageSubProduct {
    public String id;
    public String imageUrl;
    public String title;
    public int quantity;

    public ItemPageSpec spec;
    public ItemPageGift gift;
    public ItemPageGift optionalGift;

    private boolean hasGift() {
        return gift != null && ArrayUtils.isNotEmpty(gift.gifts);
    }

    private boolean hasOptionalGift() {
        return optionalGift != null && ArrayUtils.isNotEmpty(optionalGift.gifts);
    }

    /**
     * True only when some gift variant is available and has a purchaseLimit above 0; an available
     * variant with limit 0 does not count.
     */
    public boolean hasAvailableGift() {
        if (!hasGift()) {
            return false;
        }

        for (ItemPageVariant variant : gift.gifts) {
            if (variant.isAvailable) {
                if (variant.purchaseLimit > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Applies the same available and positive purchaseLimit rule to the optional gifts.
     */
    public boolean hasAvailableOptionalGift() {
        if (!hasOptionalGift()) {
            return false;
        }

        for (ItemPageVariant variant : optionalGift.gifts) {
            if (variant.isAvailable) {
                if (variant.purchaseLimit > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when any spec variant reports an image; false when there is no spec or the list is
     * empty.
     */
    public boolean hasImageSpec() {
        if (hasSpec()) {
            for (ItemPageVariant variant : spec.specs) {
                if (variant.hasImage()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Requires both the spec group and a non-empty specs list.
     */
    public boolean hasSpec() {
        return spec != null && ArrayUtils.isNotEmpty(spec.specs);
    }
}
