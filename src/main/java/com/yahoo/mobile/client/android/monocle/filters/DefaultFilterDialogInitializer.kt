/*
 * Supplies fixed starting values for the filter dialog: prices from 0 to 100000, no preset
 * cluster, seller rating or type, and relevance sort.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * Open so subclasses can override single defaults.
 */
open class DefaultFilterDialogInitializer : FilterDialogInitializer() {

    // Default price range
    override val defaultMinPrice: Int
    get() {
        return 0
    }

    override val defaultMaxPrice: Int
    get() {
        return 100000
    }

    override val defaultCluster: MNCUiFilter? get() {
        return null
    }

    override val defaultSellerRating: MNCUiFilter? get() {
        return null
    }

    /**
     * Ignores searchConditionData, so every search gets the same sort; a new filter is built and
     * its name resolved on each call.
     */
    override fun getDefaultSort(searchConditionData: MNCSearchConditionData): MNCUiFilter {
        return MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_relevant) {
            name = string(R.string.ymnc_filter_sort_relevant)
        }
    }

    override val defaultType: MNCUiFilter? get() {
        return null
    }
}
