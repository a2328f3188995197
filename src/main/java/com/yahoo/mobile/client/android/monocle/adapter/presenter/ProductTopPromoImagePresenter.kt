/*
 * Applies a promo image spec to an image view. A non-null URL sets the scale type and blur, starts
 * the load and shows the view. A null URL hides the view with GONE.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class ProductTopPromoImagePresenter(
    private val spec: ProductTopPromoImagePresentSpec
) {

    fun bindTo(view: MNCUriImageView) {
        val imageUrl = spec.url

        view.visibility = if (imageUrl != null) {
            view.scaleType = spec.scaleType
            view.shouldBlurImage = spec.shouldBlurImage
            view.loadImage(imageUrl)
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
