package com.yahoo.mobile.client.android.monocle.model

interface NativeAd {
    /**
     * Defaults to false, so implementations must override it to span the full width.
     */
    fun isFullSpan() = false

    /**
     * If not null the Ad should be filtered by specified product id
     */
    val filterProductId: String?
}
