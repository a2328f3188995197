/*
 * A gift entry: required product ID, quantity and display order, with optional image dimensions.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens

data class PromotionGift(
    val productId: String,
    val quantity: Int,
    val viewOrder: Int,
    val images: List<ImageDimens>?
)
