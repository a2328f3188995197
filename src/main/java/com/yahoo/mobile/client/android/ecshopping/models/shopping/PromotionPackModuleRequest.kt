/*
 * Request body holding a promotion list that defaults to an empty ArrayList.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import kotlin.jvm.JvmField

data class PromotionPackModuleRequest(
    @JvmField val promotions: List<PromotionPackModuleRequestPromotion> = arrayListOf()
)
