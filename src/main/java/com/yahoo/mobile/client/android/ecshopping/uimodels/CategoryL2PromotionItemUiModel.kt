/*
 * Promotion item model whose fields are all nullable and default to null. It is valid only when
 * title and image are non-null and non-empty; the check ignores description and link.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

data class CategoryL2PromotionItemUiModel(
        @JvmField val title: String? = null,
        @JvmField val description: String? = null,
        @JvmField val link: String? = null,
        @JvmField val image: String? = null
) : DiffAbleUiModel {
    override val viewType: Int = R.layout.shp_listitem_category_l2_promotions_item
    override val id: String = this::class.java.name

    fun isValid(): Boolean {
        return !title.isNullOrEmpty() && !image.isNullOrEmpty()
    }
}
