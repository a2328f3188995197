/*
 * Converts a category's children into a sub-category row model. Only children whose id, title and
 * image are all non-blank are kept.
 */
@file:JvmName("CategoryL2SubCategoryUiModelKt")

package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryWithChildren

fun CategoryWithChildren.toSubCategoriesUiModel(): CategoryL2SubCategoryUiModel {
    return CategoryL2SubCategoryUiModel(
        children?.filter {
            // The blank checks here mean the !! unwraps below cannot throw. If children is null,
            // the result is an empty items list.
            !it.id.isNullOrBlank() && !it.title.isNullOrBlank() && !it.image.isNullOrBlank()
        }?.map {
            CategoryL2SubCategoryItemUiModel(
                categoryId = it.id!!,
                title = it.title!!,
                image = it.image!!,
            )
        } ?: emptyList()
    )
}
