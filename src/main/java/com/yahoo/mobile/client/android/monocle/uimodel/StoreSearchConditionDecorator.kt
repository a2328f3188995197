package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.R

object StoreSearchConditionDecorator : DefaultSearchConditionDecorator() {

    /**
     * Merchants of a store search are sorted by item count, most items first.
     */
    override fun decorateSearchMerchant(conditionData: MNCSearchConditionData) {
        conditionData.filterSet.updateFilter(MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_merchant_item_count_desc))
    }
}
