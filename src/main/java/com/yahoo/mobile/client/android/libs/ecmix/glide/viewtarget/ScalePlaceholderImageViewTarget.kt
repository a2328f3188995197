/*
 * Glide view target that shows a fixed placeholder drawable, background color and FIT_CENTER
 * scaling on failure (and also during loading when enabled), then restores the view's earlier
 * scale type and background once a resource arrives. onLoadStarted snapshots that state and raises
 * a flag that both outcome callbacks clear.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.viewtarget

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition

abstract class ScalePlaceholderImageViewTarget<Z : Any> @JvmOverloads constructor(
    imageView: ImageView,
    @DrawableRes private val placeholderDrawableResId: Int,
    @ColorRes private val placeholderBackgroundColorResId: Int,
    private val enableLoadingPlaceholder: Boolean = false
) : ImageViewTarget<Z>(imageView) {
    private val placeholderScaleType = ImageView.ScaleType.FIT_CENTER
    private var originalScaleType: ImageView.ScaleType? = null
    private var originalBackground: Drawable? = null
    /**
     * Raised in onLoadStarted and cleared by either outcome, so onResourceReady knows the snapshot
     * came from the current load.
     */
    private var isOnLoadStartedInvoked = false

    private fun showPlaceholder() {
        view.setImageResource(placeholderDrawableResId)
        view.setBackgroundResource(placeholderBackgroundColorResId)
        view.scaleType = placeholderScaleType
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        showPlaceholder()
        isOnLoadStartedInvoked = false
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        isOnLoadStartedInvoked = true
        originalScaleType = view.scaleType
        originalBackground = view.background
        if (enableLoadingPlaceholder) {
            showPlaceholder()
        }
    }

    override fun onResourceReady(resource: Z, transition: Transition<in Z>?) {
        super.onResourceReady(resource, transition)
        originalScaleType?.let {
            view.scaleType = it
        }
        originalBackground?.let {
            view.background = it
        } ?: run {
            // A null snapshot means the view had no background when loading began, so any
            // placeholder color is swapped for transparent.
            if (isOnLoadStartedInvoked) {
                view.setBackgroundResource(android.R.color.transparent)
            }
        }
        isOnLoadStartedInvoked = false
    }
}
