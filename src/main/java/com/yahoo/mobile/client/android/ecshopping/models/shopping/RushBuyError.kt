package com.yahoo.mobile.client.android.ecshopping.models.shopping

/**
 * The error that the rush buy token call answers with: a code and its message.
 */
data class RushBuyError(
        @JvmField val code: Int? = null,
        @JvmField val message: String? = null
)
