/*
 * Converts an ad's promotions into a promotions UI model, keeping only items that pass their own
 * validity check.
 */
@file:JvmName("CategoryL2PromotionsUiModelKt")

package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryL2Ad

fun CategoryL2Ad.toPromotionsUiModel(): CategoryL2PromotionsUiModel {
    // Null promotions gives a model with an empty list, never a null model.
    return promotions?.map {
        CategoryL2PromotionItemUiModel(
            title = it.title,
            description = it.description,
            link = it.link,
            image = it.image
        )
    }?.filter {
        it.isValid()
    }?.let {
        CategoryL2PromotionsUiModel(it)
    } ?: CategoryL2PromotionsUiModel(emptyList())
}
