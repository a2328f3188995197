/*
 * Applies a fixed string id to a promotion builder when invoked as a function.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

internal class PromotionIdSetter(private val promotionId: String) : (MNCPromotion.Builder) -> Unit {
    override fun invoke(builder: MNCPromotion.Builder) {
        builder.setId(promotionId)
    }
}
