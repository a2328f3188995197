/*
 * Holds the display data for one removable row. The constructor is private, so every instance
 * comes from a ChosenSpec through from.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser

import com.yahoo.mobile.client.android.ecshopping.models.shopping.Variant
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.trial.ChosenSpec
import com.yahoo.mobile.client.android.ecshopping.uimodels.GiftPreviewUiModel
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class RemovableSpec private constructor(
    @JvmField val pid: Long,
    @JvmField val imageUrl: String? = null,
    @JvmField val title: String? = null,
    @JvmField val price: String? = null,
    @JvmField val variants: List<Variant> = listOf(),
    @JvmField val giftPreviews: List<GiftPreviewUiModel?> = listOf(),
) {
    companion object {
        @JvmStatic
        fun from(chosenSpec: ChosenSpec, giftPreviews: List<GiftPreviewUiModel?>): RemovableSpec {
            return RemovableSpec(
                pid = chosenSpec.pid,
                title = chosenSpec.title,
                price = chosenSpec.price,
                imageUrl = chosenSpec.imageUrl,
                variants = chosenSpec.variants.values.toList(),
                giftPreviews = giftPreviews,
            )
        }
    }

    /**
     * Checks size alone, so a list that holds only null entries still counts as having previews.
     */
    fun hasGiftPreviews(): Boolean = giftPreviews.isNotEmpty()
}
