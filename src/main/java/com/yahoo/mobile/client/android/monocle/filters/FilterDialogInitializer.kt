/*
 * Describes, per sealed subtype, which default filters the dialog starts with: sort, seller
 * rating, cluster, type and price bounds. The companion builds the shared "all" cluster option.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

sealed class FilterDialogInitializer {

    /**
     * The default sort is computed from the current search conditions, unlike the other defaults,
     * which are fixed properties.
     */
    abstract fun getDefaultSort(searchConditionData: MNCSearchConditionData): MNCUiFilter

    abstract val defaultSellerRating: MNCUiFilter?

    abstract val defaultCluster: MNCUiFilter?

    abstract val defaultType: MNCUiFilter?

    abstract val defaultMinPrice: Int

    abstract val defaultMaxPrice: Int

    /**
     * The getter runs buildUiFilter on every access, so each read returns a newly built
     * MNCUiFilter.
     */
    companion object {
        /**
         * Generate an "all" category option.
         */
        @JvmStatic
        val clusterAllOption: MNCUiFilter
            get() = MNCUiFilter.buildUiFilter {
                cluster(R.string.ymnc_filter_cluster_all.string(), "")
            }
    }
}
