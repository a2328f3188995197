/*
 * Turns item-page payment methods into bottom-sheet payment rows carrying their type and icons.
 * Each row has a mutable divider drawable that defaults to the upper line.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePaymentMethod

data class PaymentCreditUiModel(
        val type: ItemPagePaymentMethod.Type,
        val icons: Set<Int>?
) : UIModel {
    companion object {
        @JvmStatic
        fun fromItemPageModels(models: List<ItemPagePaymentMethod>?): List<PaymentCreditUiModel> {
            // A null input list gives an empty list rather than null.
            if (models == null) {
                return emptyList()
            }

            return models.map {
                PaymentCreditUiModel(it.type, it.icons)
            }
        }
    }

    override val viewType = R.layout.shp_listitem_bottom_sheet_payment
    @DrawableRes
    var dividerDrawableRes = R.drawable.shp_bg_upperline
}
