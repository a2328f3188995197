package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Contains the visual presentation rendered from [MNCProduct.isBid], [MNCProduct.bidCount], and
 * [MNCProduct.buyCount].
 */
data class ProductBidCountPresentSpec(
    val text: String? = null
)
