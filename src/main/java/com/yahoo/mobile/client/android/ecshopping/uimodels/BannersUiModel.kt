/*
 * Turns a CategoryL2Ad's banner list into one carousel row, which isValid accepts only when it
 * holds at least one banner. Each banner becomes a promotion item that keeps its index as its
 * position.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel
import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryL2Ad

class BannersUiModel: DiffAbleUiModel {
    override val viewType: Int = R.layout.shp_listitem_banner_carousel
    var bannerUiModels: List<BannerPromotionItemUiModel>? = null
    /**
     * The id is the class name, so every instance shares the same id.
     */
    override val id: String = this::class.java.name

    fun isValid(): Boolean {
        return !bannerUiModels.isNullOrEmpty()
    }
}

fun CategoryL2Ad.toBannersUiModel(): BannersUiModel {
    return BannersUiModel().apply {
        // A null banners list becomes an empty list, which makes isValid return false.
        bannerUiModels = banners?.mapIndexed { index, content ->
            BannerPromotionItemUiModel().apply {
                img = content.image
                linktype = CMSBaseDataModel.CmsLinkType.Category
                targetUrl = content.link
                linktypeid = content.link
                position = index
                model = ""
            }
        } ?: emptyList()
    }
}
