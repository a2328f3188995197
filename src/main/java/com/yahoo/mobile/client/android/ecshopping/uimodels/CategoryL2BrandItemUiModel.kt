/*
 * Brand tile row model; it is valid only when both link and image contain non-whitespace text,
 * while title may be null.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

data class CategoryL2BrandItemUiModel(val title: String?,
                                      val link: String,
                                      val image: String
) : DiffAbleUiModel {
    override val viewType: Int = R.layout.shp_listitem_category_l2_brand_item
    override val id: String = this::class.java.name

    fun isValid(): Boolean {
        return link.isNotBlank() && image.isNotBlank()
    }
}
