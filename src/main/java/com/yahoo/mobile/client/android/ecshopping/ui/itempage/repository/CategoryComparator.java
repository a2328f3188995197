/*
 * A single shared, stateless Comparator for promotion categories that hands every comparison to
 * the static compare method on ItemPageComboPackRepository, so the same ordering can be passed
 * anywhere a Comparator is expected.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;

import java.util.Comparator;

public final class CategoryComparator  implements Comparator<PromotionDetail.Category> {

    public static final CategoryComparator INSTANCE = new CategoryComparator();

    /**
     * The private constructor makes INSTANCE the only object of this class.
     */
    private CategoryComparator() {}

    @Override
    public int compare(PromotionDetail.Category category1, PromotionDetail.Category category2) {
        return ItemPageComboPackRepository.compare(category1, category2);
    }
}
