/*
 * Sealed base for hint-style promotions; every subtype shares one row layout.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

/**
 * Hint-style promotion shown on the MyAccount page.
 */
sealed class MyAccountHintStylePromotionUiModel(
        val title: String,
        val btnText: String,
        val link: String? = null
) : DiffAbleUiModel {
    /**
     * The id is the runtime class name, so instances of the same subclass get equal ids.
     */
    override val id = (this::class.java).name
    override val viewType = R.layout.shp_listitem_myaccount_hint_style_promotion
}
