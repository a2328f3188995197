/*
 * Promotion content, button text and URL, and JvmOverloads gives Java callers constructors that
 * omit trailing arguments.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

data class CoBrandedCardPromotionDetail @JvmOverloads constructor(
    @JvmField val promoContent: String? = null,
    @JvmField val promoBtnText: String? = null,
    @JvmField val promoUrl: String? = null
)
