/*
 * Slides an ImageView horizontally with short decelerating property animations: in from the right
 * screen edge, back to its resting offset of zero, or out to the right by a collapsed width taken
 * from a dimension resource. Each call first clears any view Animation already set on the image.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.yahoo.mobile.client.android.ecshopping.core.R
import kotlin.jvm.JvmStatic

object ChallengeUtils {
    private const val ENTER_ANIMATION_DURATION = 500L
    private const val COLLAPSE_ANIMATION_DURATION = 400L

    // Callbacks when challenge sets scroll to page
    interface OnPageScrollListener {
        fun onPageScrollStarted()
        fun onPageScrollComplete()
    }

    @JvmStatic
    fun playEnterAnimation(imageView: ImageView) {
        imageView.clearAnimation()
        // The image starts offset right by the screen width from ViewUtils, so it slides left to
        // its laid-out position over 500 ms.
        imageView.translationX = ViewUtils.getScreenWidth().toFloat()
        imageView.animate()
            .translationX(0f)
            .setDuration(ENTER_ANIMATION_DURATION)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    @JvmStatic
    fun playExpandAnimation(imageView: ImageView) {
        imageView.clearAnimation()
        imageView.animate()
            .translationX(0f)
            .setDuration(COLLAPSE_ANIMATION_DURATION)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    @JvmStatic
    fun playCollapseAnimation(imageView: ImageView) {
        imageView.clearAnimation()
        // getDimension converts the resource to pixels, and the image stays shifted right by that
        // amount until playExpandAnimation returns translationX to 0.
        val collapsedWidth = imageView.context.resources.getDimension(R.dimen.shp_icon_challenge_checkin_collapsed_width)
        imageView.animate()
            .translationX(collapsedWidth)
            .setDuration(COLLAPSE_ANIMATION_DURATION)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }
}
