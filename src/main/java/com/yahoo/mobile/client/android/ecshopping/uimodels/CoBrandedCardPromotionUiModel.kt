/*
 * Holds the co-branded card promotion shown in a bottom-sheet list item, copied field for field
 * from the item page model.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCoBrandedCardPromotion
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Every field is nullable and defaults to null, so an instance can be built with no arguments.
 */
class CoBrandedCardPromotionUiModel(
    @JvmField val promoContent: String? = null,
    @JvmField val promoBtnText: String? = null,
    @JvmField val promoUrl: String? = null,
) : UIModel {
    override val viewType: Int = R.layout.shp_listitem_bottom_sheet_cobranded_card

    companion object {
        @JvmStatic
        fun fromItemPageModel(model: ItemPageCoBrandedCardPromotion): CoBrandedCardPromotionUiModel {
            return CoBrandedCardPromotionUiModel(
                promoContent = model.promoContent,
                promoBtnText = model.promoBtnText,
                promoUrl = model.promoUrl,
            )
        }
    }
}
