package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress
import com.yahoo.mobile.client.android.monocle.uimodel.hasUserGpsLocation

object AuctionDialogInitializer: DefaultFilterDialogInitializer() {
    override fun getDefaultSort(searchConditionData: MNCSearchConditionData): MNCUiFilter {
        return when {
            // The first matching branch wins. A seller search without a keyword therefore sorts
            // newest-first even when metro express and GPS location are both present. Any other
            // search that is not metro express with GPS falls back to relevance.
            searchConditionData.hasSeller && !searchConditionData.hasKeyword -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_publish_desc) {
                name = string(R.string.ymnc_filter_sort_publish_desc)
            }
            searchConditionData.isFilterByMetroExpress() && searchConditionData.hasUserGpsLocation -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_distance_asc) {
                name = string(R.string.ymnc_filter_sort_distance_asc)
            }
            else -> MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_relevant) {
                name = string(R.string.ymnc_filter_sort_relevant)
            }
        }
    }

    override fun getDefaultSellerRating(): MNCUiFilter {
        return MNCUiFilter.buildUiFilter(R.id.ymnc_filter_seller_rating_all) {
            name = string(R.string.ymnc_filer_seller_rating_all)
        }
    }
}
