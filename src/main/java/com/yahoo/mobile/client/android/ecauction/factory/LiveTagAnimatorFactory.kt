package com.yahoo.mobile.client.android.ecauction.factory

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * Makes the blinking of the on-air tag of a live room: the tag fades out and back in for as long
 * as the animator runs. Callers start and cancel it.
 */
object LiveTagAnimatorFactory {

    private const val BLINK_DURATION_MILLIS = 600L

    private const val FADED_ALPHA = 0.2f

    @JvmStatic
    fun createLiveTagAnimator(liveTag: View): ObjectAnimator =
        ObjectAnimator.ofFloat(liveTag, View.ALPHA, 1f, FADED_ALPHA).apply {
            duration = BLINK_DURATION_MILLIS
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
}
