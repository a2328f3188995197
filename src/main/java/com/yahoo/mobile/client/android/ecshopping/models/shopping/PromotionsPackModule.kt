/*
 * Wraps a pack module's promotions, which stay null when the data omits them.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class PromotionsPackModule(
    @JvmField
    val promotions: List<PromotionsPackModulePromotion>? = null
)
