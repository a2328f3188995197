/*
 * Turns one configured filter option, a display name plus a resource id, into an MNCUiFilter. Each
 * seller-rating id maps to a fixed pair of bounds, which is passed to ratingRange together with
 * the name. Any other id yields a filter that carries only the id and the name.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

data class FilterOptionConfig(
    val displayName: String,
    val id: Int
) {
    /**
     * The branch is chosen by the resource id alone. Every branch copies the config's id through
     * the qualified this, because inside the builder block a bare id refers to the builder's own
     * property.
     */
    fun createFilter(): MNCUiFilter = when (id) {
        R.id.ymnc_filter_seller_rating_1_to_100 -> MNCUiFilter.buildUiFilter {
            id = this@FilterOptionConfig.id
            ratingRange(displayName, 1, 100)
        }

        R.id.ymnc_filter_seller_rating_100_to_1000 -> MNCUiFilter.buildUiFilter {
            id = this@FilterOptionConfig.id
            ratingRange(displayName, 100, 1000)
        }

        R.id.ymnc_filter_seller_rating_1000_to_10000 -> MNCUiFilter.buildUiFilter {
            id = this@FilterOptionConfig.id
            ratingRange(displayName, 1000, 10000)
        }

        R.id.ymnc_filter_seller_rating_above_100 -> MNCUiFilter.buildUiFilter {
            id = this@FilterOptionConfig.id
            // The three "above" entries pass -1 as the upper argument, so above_1000 becomes
            // ratingRange(name, 1000, -1).
            ratingRange(displayName, 100, -1)
        }

        R.id.ymnc_filter_seller_rating_above_1000 -> MNCUiFilter.buildUiFilter {
            id = this@FilterOptionConfig.id
            ratingRange(displayName, 1000, -1)
        }

        R.id.ymnc_filter_seller_rating_above_10000 -> MNCUiFilter.buildUiFilter {
            id = this@FilterOptionConfig.id
            ratingRange(displayName, 10000, -1)
        }

        R.id.ymnc_filter_seller_rating_all -> MNCUiFilter.buildUiFilter {
            id = this@FilterOptionConfig.id
            // The "all" entry passes -1 as both arguments.
            ratingRange(displayName, -1, -1)
        }

        else -> MNCUiFilter.buildUiFilter {
            // An unrecognized id produces a plain named filter with no rating range set.
            id = this@FilterOptionConfig.id
            name = displayName
        }
    }
}
