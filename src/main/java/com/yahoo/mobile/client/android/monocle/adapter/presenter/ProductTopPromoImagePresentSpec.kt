package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.ImageView

/**
 * Immutable data holder to compose presentation
 */
data class ProductTopPromoImagePresentSpec(val url: String? = null,
                                           val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
                                           val shouldBlurImage: Boolean = false)
