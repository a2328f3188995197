/*
 * Inflates a layout with a triangle icon and a seconds label into itself, then plays a pulse over
 * both. The pulse is a fade-in from alpha 0 to 1 whose end callback starts a fade-out back to 0,
 * each half running cycleDuration / 2. The setters for seconds, isForward and icon push their
 * values straight into the child views. start cancels any running pulse before beginning again,
 * and stop leaves the triangle transparent.
 */
package com.dratemex.mobile.client.android.player.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

class SecondsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * These are resolved lazily on first use, after the init block has inflated the layout that
     * contains them.
     */
    private val firstTriangle: ImageView by lazy { findViewById(R.id.triangle_icon) as ImageView }

    private val secondsText: TextView by lazy { findViewById(R.id.tv_seconds) as TextView }

    private val triangleContainer: LinearLayout by lazy { findViewById(R.id.triangle_container) as LinearLayout }

    init {
        View.inflate(context, R.layout.seconds_view, this)
    }

    fun getSecondsTextView(): TextView {
        return secondsText
    }

    var seconds = 0
        set(value) {
            // The plural form is chosen by value and value is also formatted in, so 10 uses the
            // "other" form with the number 10.
            secondsText.text = context.resources.getQuantityString(R.plurals.quick_seek_x_second, value, value)
            field = value
        }

    var cycleDuration: Long = 1000

    var isForward: Boolean = true
        set(value) {
            if (value) {
                triangleContainer.setRotation(0f)
            } else {
                triangleContainer.setRotation(180f)
            }
            field = value
        }

    @DrawableRes
    var icon: Int = R.drawable.ic_10_sec_forward
        set(value) {
            // A non-positive id leaves the current image unchanged but is still stored.
            if (value > 0) {
                firstTriangle.setImageResource(value)
            }
            field = value
        }

    private fun hideFirstTriangle() {
        firstTriangle.alpha = 0f
    }

    /**
     * The duration is computed once at construction, giving 500 ms with the default 1000, so
     * changing cycleDuration later does not change this animator.
     */
    private val fadeInAnimator: ValueAnimator = CustomValueAnimatorOfFloat(
        {
            hideFirstTriangle()
            secondsText.alpha = 0f
        },
        { value: Float ->
            firstTriangle.alpha = value
            secondsText.alpha = value
        },
        {
            // Ending the fade-in starts the fade-out, which chains the two halves into one pulse.
            fadeOutAnimator.start()
        },
        cycleDuration / 2,
        0f, 1f
    )


    private val fadeOutAnimator: ValueAnimator = CustomValueAnimatorOfFloat(
        {
            // The fade-out starts from fully opaque, whatever alpha the fade-in stopped at.
            firstTriangle.alpha = 1f
            secondsText.alpha = 1f
        },
        { value: Float ->
            firstTriangle.alpha = (1f - value)
            secondsText.alpha = (1f - value)
        },
        {},
        cycleDuration / 2,
        0f, 1f
    )

    fun start() {
        stop()
        fadeInAnimator.start()
    }

    fun stop() {
        // Both are cancelled because either half may be the one running.
        fadeInAnimator.cancel()
        fadeOutAnimator.cancel()
        // ensure the triangle is hidden before the next start
        hideFirstTriangle()
    }
}
