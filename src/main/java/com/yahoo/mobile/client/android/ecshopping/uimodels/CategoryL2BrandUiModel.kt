/*
 * Builds a brand row from CategoryL2Ad brands and drops entries that lack a link or an image. The
 * row is valid when any kept item is valid.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryL2Ad

data class CategoryL2BrandUiModel(val items: List<CategoryL2BrandItemUiModel>) : DiffAbleUiModel {
    override val viewType: Int = R.layout.shp_listitem_category_l2_brand
    override val id: String = this::class.java.name

    fun isValid(): Boolean {
        return items.any { it.isValid() }
    }
}

fun CategoryL2Ad.toBrandsUiModel(): CategoryL2BrandUiModel {
    return when {
        // Null or empty brands give an empty row, whose isValid returns false.
        brands.isNullOrEmpty() -> CategoryL2BrandUiModel(emptyList())
        else -> CategoryL2BrandUiModel(
            brands.filter {
                !it.link.isNullOrBlank() && !it.image.isNullOrBlank()
            }.map {
                CategoryL2BrandItemUiModel(
                    title = it.title,
                    link = it.link!!,
                    image = it.image!!
                )
            }
        )
    }
}
