package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * A page of the recommended products stream (with its ads), and the ids of the request that gave
 * it. resultTotal counts the whole stream.
 */
data class YouMightLikeProducts(
    @JvmField val requestId: String? = null,
    @JvmField val requestAdId: String? = null,
    @JvmField val ccode: String? = null,
    @SerializedName("hit_count")
    @JvmField val resultTotal: Int = 0,
    @JvmField val items: List<MNCProduct>? = null
) {
    /** The products in the form the stream shows, each with its place in the stream. */
    fun toSearchSdkProducts(offset: Int): List<SearchSdkProduct> =
        items.orEmpty().mapIndexed { index, product ->
            SearchSdkProduct(product).apply { setAdsPosition(offset + index) }
        }
}
