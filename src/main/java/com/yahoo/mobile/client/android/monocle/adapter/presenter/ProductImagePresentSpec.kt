package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.ImageView
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCExtraViewFactory
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * [ProductImagePresentSpec] contains spec generated out of AppProperty and [MNCDisplayMode], and
 * used by [ProductImagePresenter] to properly constructed the imageView corresponding to the right app
 * property and display mode.
 *
 * @param product            products to be presented.
 * @param scaleType          indicates how the image is scaled inside the imageView.
 * @param preloadForAds      indicates if image needs pre-load so that we can show dynamic ads
 * @param imageLimit         indicates how many images to load into the imageView.
 *                           For CPB this is 1.
 *                           This defaults to 6.
 * @param topRightViewFactory used to get the ImageView on top of Image, so we can update the
 *                            icon and visibility based on the item data. Defaults to null.
 * @param shouldBlurImage    indicates if image needs to blurred or not
 */
data class ProductImagePresentSpec(
    val product: MNCProduct,
    val scaleType: ImageView.ScaleType,
    val preloadForAds: Boolean = false,
    val imageLimit: Int = 6,
    val topRightViewFactory: IMNCExtraViewFactory? = null,
    val shouldBlurImage: Boolean = false
)
