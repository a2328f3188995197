package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Contains the visual presentation rendered from [MNCProduct.ad].
 */
data class ProductAdsPresentSpec(

    // card views
    @ColorInt val highlightBgColor: Int? = null,
    @DrawableRes val highlightBgDrawableResId: Int? = null,

    // tag views
    val priorityTagSpec: TagSpec? = null

)
