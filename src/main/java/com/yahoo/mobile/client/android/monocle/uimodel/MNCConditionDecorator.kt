/*
 * Base decorator whose hooks subclasses override to adjust search criteria, filter sections,
 * filter options, UI spec and category trees. Every hook except decorateSearchCriteria defaults to
 * doing nothing, returning its input, or returning null.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import androidx.appcompat.widget.AppCompatCheckBox
import android.text.TextUtils
import com.yahoo.mobile.client.android.monocle.criteria.SearchCriteria
import com.yahoo.mobile.client.android.monocle.criteria.SearchCriteria.SearchCriteriaBuilder
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterItem
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterSectionAdapter

/**
 * extends this class if new mnc need modify this sinppet, eg: refactor base model
 */
abstract class MNCConditionDecorator {

    /**
     * Sets scope to 1, lets the subclass hook adjust the criteria, then resets paging from the
     * result. Because the hook runs first, fields it clears no longer count. For example, a query
     * alone gives page 0, scope 1, while a category id alone gives page 0, scope 0.
     */
    fun decorateSearchCriteria(criteria: SearchCriteria) {
        criteria.scope = 1
        decorateSearchCriteriaInner(criteria)
        if (!TextUtils.isEmpty(criteria.query)) {
            criteria.page = 0
        }

        // a keyword, seller or category restarts paging and narrows the scope
        if (!TextUtils.isEmpty(criteria.keyword) ||
                !TextUtils.isEmpty(criteria.sellerId) ||
                !TextUtils.isEmpty(criteria.categoryId)) {
            criteria.page = 0
            criteria.scope = 0
        }
    }

    open fun decorateSearchCriteriaInner(criteria: SearchCriteria) {
    }

    open fun decorateSearchCriteriaForSellerDefinedCategory(
            category: MNCCategory,
            criteria: SearchCriteriaBuilder
    ): SearchCriteriaBuilder {
        return criteria;
    }

    open fun decorateFilterOption(checkBox: AppCompatCheckBox, filterSectionData: FilterItem) {
    }

    open fun decorateUiSpec(conditionData: MNCSearchConditionData) {
    }

    open fun createFilterSectionList(
            conditionData: MNCSearchConditionData,
            uiFilterSetBasic: MNCUiFilterSetBasic
    ): Map<Int, FilterSectionAdapter.FilterSection>? {
        // Returns null by default, whereas AuctionConditionDecorator can return an empty map
        // instead.
        return null
    }

    open fun decorateFilterSection(selectedIndex: Int, conditionData: MNCSearchConditionData, selectedUiFilter: MNCUiFilter, adapter: FilterSectionAdapter) {
    }

    open fun decorateFilterSet(filterSet: MNCUiFilterSet) {

    }

    open fun decorateSearchMerchant(conditionData: MNCSearchConditionData) {}

    open fun decorateCategoryTree(catTree: MutableMap<Int, MNCCategory>, conditionData: MNCSearchConditionData) {
    }
}
