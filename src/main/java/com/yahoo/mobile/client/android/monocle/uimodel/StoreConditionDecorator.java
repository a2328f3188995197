/*
 * Adapts search requests for store searches. A seller-defined category is passed as its id plus
 * its level turned into a string. A merchant search that already has a filter set gets the
 * descending item-count sort filter added to it.
 */
package com.yahoo.mobile.client.android.monocle.uimodel;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.criteria.SearchCriteria;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;

public final class StoreConditionDecorator extends MNCConditionDecorator {

    /**
     * A seller defined category is passed by its id together with its level.
     */
    @Override
    public SearchCriteria.Builder decorateSearchCriteriaForSellerDefinedCategory(MNCCategory sellerDefinedCategory,
                                                                                SearchCriteria.Builder criteriaBuilder) {

        // The builder is changed in place and returned, so the caller can keep chaining calls on
        // it.
        return criteriaBuilder
                .setCategoryId(sellerDefinedCategory.getId())
                .setCategoryLevel(String.valueOf(sellerDefinedCategory.getLevel()));
    }

    @Override
    public void decorateSearchMerchant(MNCSearchConditionData condition) {
        // sort merchants by item count in descending order
        if (null != condition.getFilterSet()) {
            // Runs only when a filter set exists. The sort filter is built from the item-count id
            // with a null name.
            condition.getFilterSet().updateFilter(
                    new MNCUiFilter(R.id.ymnc_filter_sort_merchant_item_count_desc, null));
        }
    }
}
