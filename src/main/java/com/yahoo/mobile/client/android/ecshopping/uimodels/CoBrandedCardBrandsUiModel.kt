/*
 * Builds the co-branded card brands section, which has a title, subtitle, more-brands link and
 * brand tiles. Brands that lack an image or a link are filtered out before each one is mapped into
 * a tile model.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.CoBrandedCardBrands
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class CoBrandedCardBrandsUiModel(
    @JvmField val mainTitle: String,
    @JvmField val subTitle: String,
    @JvmField val moreBrandUrl: String,
    @JvmField val brands: List<CoBrandedCardBrandUiModel>,
) : DiffAbleUiModel {
    override val id: String = CoBrandedCardBrandsUiModel::class.java.name
    override val viewType: Int = R.layout.shp_listitem_deals_cobranded_card_brands

    companion object {
        @JvmStatic
        fun fromDataModel(coBrandedCardBrands: CoBrandedCardBrands?): CoBrandedCardBrandsUiModel? {
            // A null input returns null, so the caller decides whether to skip the section.
            return coBrandedCardBrands?.let {
                CoBrandedCardBrandsUiModel(
                    mainTitle = it.mainTitle,
                    subTitle = it.subTitle,
                    moreBrandUrl = it.moreBrandUrl,
                    brands = it.brands.filter { brand ->
                        brand.brandImg.isNotEmpty() && brand.brandUrl.isNotEmpty()
                    }.map { brand -> CoBrandedCardBrandUiModel.fromDataModel(brand) },
                )
            }
        }
    }
}
