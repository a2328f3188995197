/*
 * Builds a text-only row model for a combo-pack promotion, bound to the combo-pack text layout.
 * Unlike the image variant it needs no Context, because it formats no price or discount text.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotion

class ComboPackPromotionTextUiModel(
    @JvmField val id: String,
    @JvmField val swCode: String?,
    @JvmField val title: String?
) : UIModel {

    companion object {
        @JvmStatic
        fun fromDataModel(itemPageComboPackPromotion: ItemPageComboPackPromotion): ComboPackPromotionTextUiModel {
            // swCode and title stay nullable and are passed through unchanged.
            return ComboPackPromotionTextUiModel(
                itemPageComboPackPromotion.id,
                itemPageComboPackPromotion.swCode,
                itemPageComboPackPromotion.title
            )
        }
    }

    override val viewType: Int = R.layout.shp_listitem_productitem_combo_pack_promotion_text
}
