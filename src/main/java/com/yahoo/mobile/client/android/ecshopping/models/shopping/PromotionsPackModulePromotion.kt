/*
 * Holds one pack promotion: its current and market prices as strings, plus its products.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class PromotionsPackModulePromotion(
    @JvmField
    val currentPrice: String? = null,
    @JvmField
    val marketPrice: String? = null,
    @JvmField
    val products: List<PromotionsPackModuleProduct>? = null
)
