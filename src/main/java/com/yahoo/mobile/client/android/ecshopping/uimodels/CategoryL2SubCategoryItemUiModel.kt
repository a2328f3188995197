/*
 * Describes one sub-category tile; id is the class name, so every instance shares one id.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

data class CategoryL2SubCategoryItemUiModel(
    val categoryId: String,
    val title: String,
    val image: String
) : DiffAbleUiModel {

    override val id = this::class.java.name
    override val viewType = R.layout.shp_listitem_category_l2_sub_catgory_item

    /**
     * All three fields must be non-blank.
     */
    fun isValid(): Boolean =
        categoryId.isNotBlank()
            && title.isNotBlank()
            && image.isNotBlank()

}
