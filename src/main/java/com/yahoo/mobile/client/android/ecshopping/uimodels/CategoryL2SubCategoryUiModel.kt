/*
 * Wraps the L2 sub-category items in a single list row that has a fixed id and a fixed layout.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

data class CategoryL2SubCategoryUiModel(
    val items: List<CategoryL2SubCategoryItemUiModel>,
) : DiffAbleUiModel {
    override val id: String = CategoryL2SubCategoryUiModel::class.java.name
    override val viewType: Int = R.layout.shp_listitem_category_l2_sub_cateogry

    fun isValid(): Boolean {
        // Returns true if at least one item is valid. An empty list returns false.
        return items.any { it.isValid() }
    }
}
