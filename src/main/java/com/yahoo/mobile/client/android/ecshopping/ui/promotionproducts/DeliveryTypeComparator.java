/*
 * Orders DeliveryType values through one shared comparator instance that hands every comparison to
 * PromotionProductsFragment.compareDeliveryTypes, so that ordering can be passed wherever a
 * Comparator is expected.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;

import java.util.Comparator;

public final class DeliveryTypeComparator implements Comparator<DeliveryType> {
    public static final DeliveryTypeComparator INSTANCE = new DeliveryTypeComparator();

    private DeliveryTypeComparator() {}

    @Override
    public final int compare(DeliveryType first, DeliveryType second) {
        return PromotionProductsFragment.compareDeliveryTypes(first, second);
    }
}
