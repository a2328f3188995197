/*
 * Hides auction-specific options and sections in the filter dialog, and decides when a section
 * must be rebuilt. Each check rejects only its own auction case and then defers to
 * DefaultFilterDialogPresenter, so the base rules still apply to everything not hidden here. The
 * check that hides bid-count sort and the check that triggers a section update both depend on the
 * biddable type filter.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout

object AuctionDialogPresenter : DefaultFilterDialogPresenter() {
    /**
     * True only when the condition's filter set contains the biddable type filter.
     */
    private fun isContainBiddableType(conditionData: MNCSearchConditionData) =
        conditionData.filterSet.hasType(R.id.ymnc_filter_type_biddable)

    override fun shouldShowOption(conditionData: MNCSearchConditionData, filter: MNCUiFilter): Boolean {
        // Bid-count sort appears only while the biddable type filter is active, matching the extra
        // entry added in AuctionFilterBarConfig.getLeftSortIds.
        if (filter.id == R.id.ymnc_filter_sort_bid_count_desc && !isContainBiddableType(conditionData))
            return false

        // Under metro express, the post-office payment option is removed before the base rules
        // run.
        if (filter.id == R.id.ymnc_filter_payment_post_office && conditionData.isFilterByMetroExpress())
            return false

        return super.shouldShowOption(conditionData, filter)
    }

    override fun shouldShowSection(conditionData: MNCSearchConditionData, filterType: MNCUiFilter.Type): Boolean {
        // A non-null seller means the search is scoped to one seller, so the seller-rating section
        // is hidden. The shipment section is hidden under metro express.
        if (filterType == MNCUiFilter.Type.SellerRating && conditionData.seller != null) {
            return false
        }
        if (filterType == MNCUiFilter.Type.Shipment && conditionData.isFilterByMetroExpress())
            return false
        return super.shouldShowSection(conditionData, filterType)
    }

    /**
     * Returns true only when the selected filter is the biddable type and this layout's first
     * filter is a Sort. In that case the sort section can be rebuilt with or without bid-count. A
     * null or empty filter list gives false.
     */
    override fun shouldUpdateSection(
        filterSectionLayout: FilterSectionLayout,
        conditionData: MNCSearchConditionData,
        selectedUiFilter: MNCUiFilter
    ) =
        selectedUiFilter.id == R.id.ymnc_filter_type_biddable
            && filterSectionLayout.filters?.firstOrNull()?.type == MNCUiFilter.Type.Sort
}
