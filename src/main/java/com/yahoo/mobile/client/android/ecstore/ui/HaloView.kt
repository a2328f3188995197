/*
 * Spins the halo image continuously by feeding a ValueAnimator's 0 to 360 value into the view's
 * rotation, starting as soon as the view is built. Detaching from the window cancels the spin and
 * records whether it was running, and attaching resumes it only in that case.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.yahoo.mobile.client.android.ecstore.core.R

/**
 * Image view that keeps rotating the halo drawable.
 */
class HaloView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val animator: ValueAnimator
    // Stays false after an explicit setEnableAnimation(false), so a view the caller stopped does
    // not restart when it is attached again.
    private var resumeOnAttach = false

    init {
        setImageResource(R.drawable.sto_icon_halo)
        scaleType = ImageView.ScaleType.CENTER_CROP
        animator = ValueAnimator.ofFloat(
            0f, 360f
        ).apply {
            // One full turn every 8000 ms at constant speed, restarting from 0 after each turn,
            // with no end.
            duration = 8000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                rotation = it.animatedValue as Float
            }
        }
        setEnableAnimation(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resumeOnAttach = animator.isRunning
        setEnableAnimation(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            setEnableAnimation(true)
        }
    }

    fun setEnableAnimation(enabled: Boolean) {
        if (enabled && !animator.isRunning) {
            animator.start()
        } else if (!enabled && animator.isRunning) {
            animator.cancel()
        }
    }
}
