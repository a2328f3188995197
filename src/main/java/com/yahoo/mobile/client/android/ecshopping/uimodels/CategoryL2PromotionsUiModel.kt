/*
 * Groups promotion items into one list row; id is the class name, so all instances share it.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

data class CategoryL2PromotionsUiModel(
    val promotions: List<CategoryL2PromotionItemUiModel>
) : DiffAbleUiModel {
    override val id = this::class.java.name
    override val viewType = R.layout.shp_listitem_category_l2_promotions

    fun isValid(): Boolean = promotions.any { it.isValid() }
}
