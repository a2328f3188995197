/*
 * Holds one promo tile: its link, image and optional module id.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

data class FrontPagePromoItemUiModel(
        val url: String,
        val imageUrl: String,
        val moduleId: String?
)
