/*
 * Applies a BubbleAvatarPresenterSpec to an avatar image view. It sets the visibility first, then
 * the drawable resource if the spec has one, then loads iconUrl through loadImage if that is
 * non-null.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class BubbleAvatarPresenter(private val spec: BubbleAvatarPresenterSpec) {

    fun bindTo(view: ShapeableImageView) {
        view.visibility = spec.visibility
        spec.icon?.let {
            view.setImageResource(it)
        }
        spec.iconUrl?.let {
            view.loadImage(
                url = it
            )
        }
    }

}
