package com.yahoo.mobile.client.android.ecstore.models

/**
 * One of the promoted brands' stores beside the main one: its store and banner image.
 * businessPosition is its place in the card (the main store is 0), for tracking.
 */
class PromoBrand(
    @JvmField
    val storeId: String? = null,
    @JvmField
    val bannerImage: String? = null
) {
    @JvmField
    var businessPosition = 0
}
