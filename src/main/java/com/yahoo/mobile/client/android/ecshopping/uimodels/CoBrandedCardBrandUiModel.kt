/*
 * Holds one co-branded card brand tile, meaning its image, promo text and link. The factory copies
 * these from the data model without changes.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.CoBrandedCardBrand
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class CoBrandedCardBrandUiModel(
    @JvmField val brandImg: String,
    @JvmField val brandPromoText: String,
    @JvmField val brandUrl: String,
) : DiffAbleUiModel {
    /**
     * The id is the class name, so every brand instance has the same id.
     */
    override val id: String = CoBrandedCardBrandUiModel::class.java.name
    override val viewType: Int = R.layout.shp_listitem_deals_cobranded_card_brand

    companion object {
        @JvmStatic
        fun fromDataModel(brand: CoBrandedCardBrand): CoBrandedCardBrandUiModel {
            return CoBrandedCardBrandUiModel(
                brandImg = brand.brandImg,
                brandPromoText = brand.brandPromoText,
                brandUrl = brand.brandUrl,
            )
        }
    }
}
