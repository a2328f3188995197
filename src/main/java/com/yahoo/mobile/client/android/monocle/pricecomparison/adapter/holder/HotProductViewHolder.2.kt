package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty

/**
 * Sas and Shopping share the shopping label, and any other property also falls back to it, so
 * every property gets a name.
 */
internal fun MNCProperty.toProviderName(): String
        = when (this) {
    MNCProperty.Store -> string(R.string.ymnc_price_compare_provider_store)
    MNCProperty.Auction -> string(R.string.ymnc_price_compare_provider_auction)
    MNCProperty.Sas, MNCProperty.Shopping -> string(R.string.ymnc_price_compare_provider_shopping)
    else -> string(R.string.ymnc_price_compare_provider_shopping)
}
