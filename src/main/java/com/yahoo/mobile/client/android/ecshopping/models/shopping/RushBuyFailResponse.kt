package com.yahoo.mobile.client.android.ecshopping.models.shopping

/**
 * The error body of a failed rush buy token call.
 */
data class RushBuyFailResponse(
        @JvmField val error: RushBuyError
)
