/*
 * Holds which view ids fill the three bottom info slots and which info views are visible. The -1
 * defaults, View.NO_ID, leave a slot empty.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductBottomInfoPresentSpec(
    val bottomRightInfo: Int = -1,
    val bottomCenterInfo: Int = -1,
    val bottomLeftInfo: Int = -1,

    val showLikeCount: Boolean = false,
    val showRatingStars: Boolean = false,
    val showRatingCount: Boolean = false,
    val showSoldQuantity: Boolean = false,
    val showProductSource: Boolean = false
)
