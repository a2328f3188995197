/*
 * Draws a single bar that grows upward from the bottom of the view, with its height driven by a
 * looping float animator. The animator is created lazily and exposed through getAnimator, and
 * nothing in this class starts it. Each animated value is stored in currentBarHeight and triggers
 * a redraw. Detaching pauses the animator and drops its listeners.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DimenRes
import com.dratemex.mobile.client.android.player.ui.CustomValueAnimatorOfFloat
import com.dratemex.mobile.client.android.player.ui.R

class SoundWaveBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {
    @DimenRes
    private val barWidth = resources.getDimension(R.dimen.soundwave_bar_width).toInt()

    @DimenRes
    private val barHeight = resources.getDimension(R.dimen.soundwave_bar_height).toInt()

    private var currentBarHeight: Float = 0f

    private val barPaint: Paint = Paint().also { paint ->
        paint.color = resources.getColor(R.color.color_purple)
        paint.style = Paint.Style.FILL
    }

    private val heightAnimatorLazy: Lazy<CustomValueAnimatorOfFloat> = lazy {
        CustomValueAnimatorOfFloat(
            { },
            { height: Float -> currentBarHeight = height; invalidate() },
            { },
            animationDurationMs,
            barHeight.toFloat()
        ).apply {
            repeatCount = ValueAnimator.INFINITE
            // REVERSE with INFINITE repeats plays the range forward then backward forever, so the
            // bar rises and falls.
            repeatMode = ValueAnimator.REVERSE
        }
    }
    private val heightAnimator: ValueAnimator
        get() = heightAnimatorLazy.value
    val getAnimator: ValueAnimator
        get() = heightAnimator
    var animationDurationMs: Long = 750L
        set(value) {
            // Setting the duration creates the animator if it does not exist yet.
            heightAnimator.duration = value
            field = value
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        heightAnimator.pause()
        heightAnimator.removeAllListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.apply {
            save()
            // Moving the origin to the bottom edge and flipping y makes y grow upward; in a 100 px
            // tall view, currentBarHeight 40 fills the bottom 40 px.
            translate(0f, this@SoundWaveBar.height.toFloat())
            scale(1f, -1f)
            drawRect(0f, currentBarHeight, barWidth.toFloat(), 0f, barPaint)
            restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The bar dimensions are the desired size, and resolveSizeAndState lets an exact or
        // smaller parent limit override them.
        setMeasuredDimension(
            resolveSizeAndState(barWidth, widthMeasureSpec, 0),
            resolveSizeAndState(barHeight, heightMeasureSpec, 0)
        )
    }
}
