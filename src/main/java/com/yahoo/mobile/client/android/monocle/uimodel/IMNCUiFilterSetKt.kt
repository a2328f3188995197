package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet

/**
 * The extension is used to unify the price range filter getter for [IMNCUiFilterSet]
 */
val IMNCUiFilterSet.priceRange: MNCUiFilter?
    get() {
        // Any other IMNCUiFilterSet implementation gets null, so callers must handle a missing
        // price range.
        return when (this) {
            is com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet -> priceRange
            is MNCPartnerUiFilterSet -> priceRange
            else -> null
        }
    }
