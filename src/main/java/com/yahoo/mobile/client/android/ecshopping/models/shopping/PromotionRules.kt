/*
 * Holds one promotion rule of a given type: its limits, reduced price or percentage, accumulation
 * flag, price and gift list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class PromotionRules(
    val type: PromotionRuleType,
    val quantityLimit: Int = 0,
    val priceLimit: String?,
    val reducedPrice: String?,
    val reducedPercentage: String?,
    val isAccumulated: Boolean = false,
    val price: String?,
    val gifts: List<PromotionGift> = emptyList()
)
