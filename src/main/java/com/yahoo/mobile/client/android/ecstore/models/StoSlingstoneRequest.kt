package com.yahoo.mobile.client.android.ecstore.models

/**
 * The ids of the recommendation (Slingstone) request that gave the discovery stream's products,
 * sent back with the tracking of those products.
 */
data class StoSlingstoneRequest(
    val requestId: String?,
    val requestAdId: String?,
    private val requestCCode: String?
) {
    val ccode: String? get() = requestCCode
}
