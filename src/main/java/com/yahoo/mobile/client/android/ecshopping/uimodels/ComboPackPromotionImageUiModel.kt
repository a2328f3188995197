/*
 * Builds a list-row model for a combo-pack promotion shown with product images. It copies id, code
 * and title from the item-page promotion and takes price and discount text from that promotion's
 * display helpers. The row is bound to the combo-pack image layout.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import android.content.Context
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotion

class ComboPackPromotionImageUiModel(
    @JvmField val id: String,
    @JvmField val swCode: String?,
    @JvmField val title: String?,
    @JvmField val price: String?,
    @JvmField val discountInfo: String?,
    @JvmField val images: List<String>
) : UIModel {

    companion object {
        @JvmStatic
        fun fromDataModel(context: Context, itemPageComboPackPromotion: ItemPageComboPackPromotion): ComboPackPromotionImageUiModel {
            // A null productImages list is replaced by an empty list, so images is never null.
            return ComboPackPromotionImageUiModel(
                itemPageComboPackPromotion.id,
                itemPageComboPackPromotion.swCode,
                itemPageComboPackPromotion.title,
                itemPageComboPackPromotion.getDisplayPrice(),
                itemPageComboPackPromotion.getDiscountInfo(context),
                itemPageComboPackPromotion.productImages ?: emptyList()
            )
        }
    }

    override val viewType: Int = R.layout.shp_listitem_productitem_combo_pack_promotion_image
}
