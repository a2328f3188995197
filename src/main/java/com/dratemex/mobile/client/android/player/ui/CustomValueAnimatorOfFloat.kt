package com.dratemex.mobile.client.android.player.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/**
 * A float animator over [values] lasting [durationMs], that calls [onStart] when it starts, [onUpdate]
 * with each animated value and [onEnd] when it ends.
 */
class CustomValueAnimatorOfFloat(
    onStart: () -> Unit,
    onUpdate: (Float) -> Unit,
    onEnd: () -> Unit,
    durationMs: Long,
    vararg values: Float
) : ValueAnimator() {

    init {
        setFloatValues(*values)
        duration = durationMs
        addUpdateListener { onUpdate(it.animatedValue as Float) }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) = onStart()
            override fun onAnimationEnd(animation: Animator) = onEnd()
        })
    }
}
