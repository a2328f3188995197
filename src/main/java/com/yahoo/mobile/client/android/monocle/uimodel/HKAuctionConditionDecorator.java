/*
 * Overrides MNCConditionDecorator so that a seller-defined category is applied to a search by
 * putting the category's id into the builder's seller category id. The value that call returns is
 * passed back.
 */
package com.yahoo.mobile.client.android.monocle.uimodel;

import com.yahoo.mobile.client.android.monocle.criteria.SearchCriteria;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;

public class HKAuctionConditionDecorator extends MNCConditionDecorator {

    @Override
    public SearchCriteria.SearchCriteriaBuilder decorateSearchCriteriaForSellerDefinedCategory(MNCCategory sellerCat, SearchCriteria.SearchCriteriaBuilder builder) {
        return builder.sellerCategoryId(sellerCat.getId());
    }
}
