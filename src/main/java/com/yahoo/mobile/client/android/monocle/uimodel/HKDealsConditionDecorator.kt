/*
 * Adapts search criteria for HK deals: a seller-defined category goes into the builder's custCid,
 * while the inner hook clears custCid on every call and drops the seller id whenever a keyword is
 * present. For example, keyword "a" with seller "x" ends with no seller but still page 0, scope 0.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.criteria.SearchCriteria
import com.yahoo.mobile.client.android.monocle.criteria.SearchCriteria.SearchCriteriaBuilder
import com.yahoo.mobile.client.android.monocle.model.MNCCategory

class HKDealsConditionDecorator : MNCConditionDecorator() {
    override fun decorateSearchCriteriaForSellerDefinedCategory(
            category: MNCCategory,
            criteria: SearchCriteriaBuilder
    ): SearchCriteriaBuilder {
        var c = criteria;
        c = c.withCustCid(category.id)
        return c
    }

    override fun decorateSearchCriteriaInner(criteria: SearchCriteria) {
        val keyword: String? = criteria.keyword
        if (!keyword.isNullOrEmpty()) {
            criteria.keyword = keyword
            criteria.sellerId = null
        }
        criteria.custCid = null
    }
}
