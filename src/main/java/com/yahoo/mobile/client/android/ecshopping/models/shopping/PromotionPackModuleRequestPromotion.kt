/*
 * One requested promotion: required ID, with nullable promotion type and view code.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import kotlin.jvm.JvmField

data class PromotionPackModuleRequestPromotion(
    @JvmField val id: String,
    @JvmField val promotionType: PromotionType?,
    @JvmField val viewCode: String?
)
