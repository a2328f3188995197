package com.yahoo.mobile.client.android.ecstore.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * The store's view animations.
 */
object ECAnimationUtils {

    private const val EXPAND_COLLAPSE_DURATION = 300L
    private const val COLLECTION_DURATION = 600L

    /**
     * An [Animation.AnimationListener] whose callbacks do nothing, for listeners that need one.
     */
    open class SimpleAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {}

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * An [Animator.AnimatorListener] whose callbacks do nothing, for listeners that need one.
     */
    open class SimpleAnimatorListener : AnimatorListenerAdapter()

    interface OnFlipListener {
        /**
         * Called when the view stands edge-on, so the content can change unseen.
         */
        fun onFlipHalf()
    }

    /**
     * Turns [view] a half turn about its horizontal axis in [duration] ms: the first quarter turn
     * hides it, the listener runs, the second shows it again.
     */
    @JvmStatic
    fun flip(view: View, duration: Long, listener: OnFlipListener?) {
        val half = duration / 2
        val firstHalf = ObjectAnimator.ofFloat(view, View.ROTATION_X, 0f, 90f).setDuration(half)
        val secondHalf = ObjectAnimator.ofFloat(view, View.ROTATION_X, -90f, 0f).setDuration(half)
        firstHalf.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                listener?.onFlipHalf()
            }
        })
        AnimatorSet().apply {
            playSequentially(firstHalf, secondHalf)
            start()
        }
    }

    /**
     * Moves [animView] from where it is to the centre of [targetView], whose top-left corner is at
     * [endLocation] on screen, shrinking it on the way; the caller starts the set.
     */
    @JvmStatic
    fun getCollectionAnimatorSet(
        animView: View,
        endLocation: IntArray,
        targetView: View,
        listener: Animator.AnimatorListener?
    ): AnimatorSet {
        val endX = endLocation[0] + (targetView.width - animView.width) / 2f
        val endY = endLocation[1] + (targetView.height - animView.height) / 2f
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(animView, View.X, animView.x, endX),
                ObjectAnimator.ofFloat(animView, View.Y, animView.y, endY),
                ObjectAnimator.ofFloat(animView, View.SCALE_X, 1f, 0.3f),
                ObjectAnimator.ofFloat(animView, View.SCALE_Y, 1f, 0.3f)
            )
            duration = COLLECTION_DURATION
            listener?.let { addListener(it) }
        }
    }

    /**
     * Grows or shrinks the height of [view] from [fromHeight] to [toHeight] pixels; the view keeps
     * the last height when it ends.
     */
    @JvmStatic
    fun getExpandCollapseAnimation(
        view: View,
        fromHeight: Int,
        toHeight: Int,
        listener: Animation.AnimationListener?
    ): Animation {
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                view.layoutParams.height = (fromHeight + (toHeight - fromHeight) * interpolatedTime).toInt()
                view.requestLayout()
            }

            override fun willChangeBounds(): Boolean = true
        }.apply {
            duration = EXPAND_COLLAPSE_DURATION
            listener?.let { setAnimationListener(it) }
        }
    }
}
