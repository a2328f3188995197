/*
 * Builds three kinds of view animation: an expand that changes height and position from one 0-to-1
 * value, a scale pop that grows a view to 1.3x and back, and a collection flight. The flight moves
 * a source view along two cubic Bézier curves to a target location while the target pops. The
 * flight reuses the scale pop, delayed by TAB_ANIM_DELAY, and returns an unstarted AnimatorSet,
 * while the expand starts itself.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator

object ECAnimationUtils {
    private const val SCALE_ORIGIN = 1f
    private const val SCALE_TARGET = 1.3f
    private const val SCALE_ANIM_DURATION = 200

    private const val CUBIC_BEZ_X_PONT1_X = 0.48f
    private const val CUBIC_BEZ_X_PONT1_Y = 0.33f
    private const val CUBIC_BEZ_X_PONT2_X = 0.32f
    private const val CUBIC_BEZ_X_PONT2_Y = 0.97f

    private const val CUBIC_BEZ_Y_PONT1_X = 0.57f
    /**
     * The LOW_POS values apply when the source sits at the bottom of the screen (ratio 1), and the
     * HIGH_POS values when it is at the top (ratio 0).
     */
    private const val CUBIC_BEZ_Y_PONT1_Y_LOW_POS = -1.55f
    private const val CUBIC_BEZ_Y_PONT1_Y_HIGH_POS = -0.35f
    private const val CUBIC_BEZ_Y_PONT2_X = 0.14f
    private const val CUBIC_BEZ_Y_PONT2_Y_LOW_POS = 1.05f
    private const val CUBIC_BEZ_Y_PONT2_Y_HIGH_POS = 0.8f

    /**
     * Flight duration runs from ANIM_DURATION_MAX for a source at the top down to
     * ANIM_DURATION_MIN at the bottom.
     */
    private const val ANIM_DURATION_MIN = 700
    private const val ANIM_DURATION_MAX = 850

    private const val TAB_ANIM_DELAY = 300

    @JvmStatic
    fun expandFragmentTransition(startHeight: Int,
                                 endHeight: Int,
                                 startY: Int,
                                 endY: Int,
                                 animView: View,
                                 listener: Animator.AnimatorListener?) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { valueAnimator ->
            val ratio = valueAnimator.animatedValue as Float
            val params = animView.layoutParams
            // Each frame moves height and y linearly by the eased ratio; for example, 100 to 300
            // at ratio 0.5 gives height 200. The layout params are reassigned so the new height
            // takes effect.
            params.height = (startHeight + (endHeight - startHeight) * ratio).toInt()
            animView.layoutParams = params
            animView.y = startY + (endY - startY) * ratio
        }
        animator.interpolator = AccelerateInterpolator()
        animator.duration = SCALE_ANIM_DURATION.toLong()
        listener?.let {
            animator.addListener(it)
        }
        animator.start()
    }

    @JvmStatic
    fun getCollectionAnimatorSet(source: View,
                                 endLocation: IntArray,
                                 target: View,
                                 listener: Animator.AnimatorListener?): AnimatorSet {
        val delta = ViewUtils.screenHeight
        // The curve shape and duration depend on the source's vertical position on screen
        val ratio = if (delta != 0) source.y / delta else 0.5f
        // With a zero screen height the ratio falls back to 0.5. The first control point's y grows
        // with ratio squared and the second linearly. At ratio 0.5, point1 y is -0.35 + 0.25 ×
        // -1.2 = -0.65, point2 y is 0.8 + 0.5 × 0.25 = 0.925, and the duration is 700 + 150 × 0.5
        // = 775 ms.
        val bezientYPoint1 =
            CUBIC_BEZ_Y_PONT1_Y_HIGH_POS + ratio * ratio *
                    (CUBIC_BEZ_Y_PONT1_Y_LOW_POS - CUBIC_BEZ_Y_PONT1_Y_HIGH_POS)
        val bezientYPoint2 =
            CUBIC_BEZ_Y_PONT2_Y_HIGH_POS + ratio *
                    (CUBIC_BEZ_Y_PONT2_Y_LOW_POS - CUBIC_BEZ_Y_PONT2_Y_HIGH_POS)
        val animDuration =
            ANIM_DURATION_MIN +
                    (ANIM_DURATION_MAX - ANIM_DURATION_MIN) * (1f - ratio)

        // endLocation must hold at least two values, x then y. The translation starts from the
        // source's current x and y.
        val animatorX = ObjectAnimator.ofFloat(source,
            "translationX", source.x, endLocation[0].toFloat())
        animatorX.interpolator = CubicBezierInterpolator(
            CUBIC_BEZ_X_PONT1_X, CUBIC_BEZ_X_PONT1_Y,
            CUBIC_BEZ_X_PONT2_X, CUBIC_BEZ_X_PONT2_Y)
        animatorX.duration = animDuration.toLong()

        val animatorY = ObjectAnimator.ofFloat(source,
            "translationY", source.y, endLocation[1].toFloat())
        animatorY.interpolator = CubicBezierInterpolator(
            CUBIC_BEZ_Y_PONT1_X, bezientYPoint1,
            CUBIC_BEZ_Y_PONT2_X, bezientYPoint2)
        animatorY.duration = animDuration.toLong()
        // The source is visible only while flying and is set to GONE when the Y animation ends or
        // is cancelled.
        animatorY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                source.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                source.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator) {
                source.visibility = View.VISIBLE
            }
        })

        val scaleAnim = getScaleAnimatorSet(target, null)
        scaleAnim.startDelay = TAB_ANIM_DELAY.toLong()

        val animatorSet = AnimatorSet()
        // The caller's listener is attached to the whole set, so it follows the combined flight
        // and pop.
        animatorSet.playTogether(animatorX, animatorY, scaleAnim)
        listener?.let {
            animatorSet.addListener(it)
        }
        return animatorSet
    }

    @JvmStatic
    fun getScaleAnimatorSet(view: View, listener: Animator.AnimatorListener?): AnimatorSet {
        val scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", SCALE_ORIGIN, SCALE_TARGET)
        val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", SCALE_ORIGIN, SCALE_TARGET)
        val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", SCALE_TARGET, SCALE_ORIGIN)
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", SCALE_TARGET, SCALE_ORIGIN)

        val scaleUp = AnimatorSet()
        scaleUp.playTogether(scaleUpX, scaleUpY)

        val scaleDown = AnimatorSet()
        scaleDown.playTogether(scaleDownX, scaleDownY)

        val anim = AnimatorSet()
        // Setting the duration on the set applies it to each child, so growth and shrink take 200
        // ms each, played one after the other.
        anim.duration = SCALE_ANIM_DURATION.toLong()
        anim.playSequentially(scaleUp, scaleDown)
        listener?.let {
            anim.addListener(it)
        }
        return anim
    }
}
