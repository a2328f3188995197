/*
 * Describes a sub-category preview row with its products; id is the class name, shared by all
 * instances.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

data class CategoryL2SubCategoryPreviewUiModel(
    val categoryId: String,
    val title: String,
    val image: String,
    val products: List<CategoryL2SubCategoryPreviewProductUiModel>
) : DiffAbleUiModel {

    override val id = this::class.java.name
    override val viewType = R.layout.shp_listitem_category_l2_sub_cateogry_preview

    /**
     * Only categoryId is checked; title, image and products are not.
     */
    fun isValid(): Boolean = categoryId.isNotBlank()

}
