package com.yahoo.mobile.client.android.ecstore.models

/**
 * Wraps the promotion code query's payload, which sits under "result".
 */
data class StorePromotionCodesData(
    val result: StorePromotionCodes? = null
)
