/*
 * An overlay view filled with one color. The color is read from the auc_mask_background attribute,
 * falling back to the auc_mask_color resource. show makes the view visible and can fade its alpha
 * from 0 to 1 over 300 ms; hide removes it from layout with no animation.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.ecauction.core.R

/**
 * Mask view filled with a configurable color that can fade in when shown.
 */
class AucMask @JvmOverloads constructor(context: Context,
                                        attrs: AttributeSet? = null,
                                        defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    init {
        // The color must be read before recycle, because a recycled TypedArray cannot be used.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.AucMask, defStyleAttr, 0)
        val maskColor = typeArray.getColor(R.styleable.AucMask_auc_mask_background,
                ContextCompat.getColor(context, R.color.auc_mask_color))
        typeArray.recycle()

        setBackgroundColor(maskColor)
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * Without animation, alpha is not reset and keeps whatever value the last fade left, which is
     * 1 after a completed fade.
     */
    fun show(showAnimation: Boolean) {
        visibility = View.VISIBLE
        if (showAnimation) {
            val gradient = ValueAnimator().apply {
                setFloatValues(0f, 1f)
                // A plain ValueAnimator animates no property, so this listener is what actually
                // changes alpha; setTarget does not.
                addUpdateListener {
                    alpha = it.animatedValue as Float
                }
                duration = SHADOW_MASK_FADING_DURATION
                setTarget(this@AucMask)
            }
            gradient.start()
        }
    }

    companion object {
        /**
         * In milliseconds, as ValueAnimator.duration expects.
         */
        private const val SHADOW_MASK_FADING_DURATION = 300L
    }
}
