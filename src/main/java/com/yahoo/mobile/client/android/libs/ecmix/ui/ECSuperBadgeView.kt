/*
 * Draws a text badge with a background drawable behind the text. The drawable is inset from the
 * view edges by a styled padding and scaled about the view's centre. Styled attributes supply the
 * padding and a required background, and a missing background makes construction throw. show and
 * hide switch visibility, optionally with a view animation; an animated show also runs a scale-up
 * then scale-down of the background through the backgroundScale setter. The text can be treated as
 * an integer and shifted with decrement, which counts unparsable text as zero.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.getDrawableOrThrow

import com.yahoo.mobile.client.android.libs.ecmix.base.R

class ECSuperBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    private var badgeBackgroundPadding: Int = 0
    private var badgeBackgroundDrawable: Drawable? = null
    /**
     * Scale of the badge background, used to animate scale-up effect.
     */
    private var backgroundScale: Float = 0f
    /**
     * Animations.
     */
    private val fadeIn: Animation
    private val fadeOut: Animation
    /**
     * Runs 1 to 1.3 and back to 1; the set's duration is applied to each child animator, so the
     * pulse lasts 400 ms in total.
     */
    private val scaleAnimatorSet: AnimatorSet

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ECSuperBadgeView, defStyleAttr, R.style.Widget_ECSuper_BadgeView).apply {
            badgeBackgroundPadding = getDimensionPixelOffset(R.styleable.ECSuperBadgeView_ecsuperBadgeBackgroundPadding, 0)
            badgeBackgroundDrawable = getDrawableOrThrow(R.styleable.ECSuperBadgeView_ecsuperBadgeBackground)
            recycle()
        }

        fadeIn = AlphaAnimation(0.0f, 1.0f).apply {
            interpolator = DecelerateInterpolator()
            duration = ANIMATION_DURATION
        }

        fadeOut = AlphaAnimation(1.0f, 0.0f).apply {
            interpolator = AccelerateInterpolator()
            duration = ANIMATION_DURATION
        }

        val scaleUpAnimator = ObjectAnimator.ofFloat(this, "backgroundScale", SCALE_ORIGIN, SCALE_TARGET)
        val scaleDownAnimator = ObjectAnimator.ofFloat(this, "backgroundScale", SCALE_TARGET, SCALE_ORIGIN)

        scaleAnimatorSet = AnimatorSet().apply {
            duration = ANIMATION_DURATION
            playSequentially(scaleUpAnimator, scaleDownAnimator)
        }
    }

    /**
     * Hides the badge (sets visibility to GONE).
     * @param animate - indicate if the hiding is animated
     * @param anim - custom hide animation, defaults to fade-out.
     */
    @JvmOverloads
    fun hide(animate: Boolean, anim: Animation? = fadeOut) {
        visibility = View.GONE
        if (animate) {
            startAnimation(anim)
        }
        visible = false
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        // Scaling about the centre affects only the background drawn between save and restore;
        // super.onDraw runs after restore, so the text keeps its normal size and is painted on
        // top.
        canvas.scale(backgroundScale, backgroundScale, (width / 2).toFloat(), (height / 2).toFloat())
        badgeBackgroundDrawable?.draw(canvas)

        canvas.restore()

        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The background is inset by the padding on every side; for w=40, h=20 and padding=2 the
        // bounds become (2, 2, 38, 18).
        val bgWidth = w - badgeBackgroundPadding * 2
        val bgHeight = h - badgeBackgroundPadding * 2

        badgeBackgroundDrawable?.bounds = Rect(
            (w - bgWidth) / 2, (h - bgHeight) / 2,
            (w + bgWidth) / 2, (h + bgHeight) / 2
        )
    }

    // Kept because ObjectAnimator looks this setter up by name
    @Keep
    fun setBackgroundScale(scale: Float) {
        backgroundScale = scale
        invalidate()
    }

    fun setBgDrawable(@DrawableRes res: Int) {
        badgeBackgroundDrawable = ContextCompat.getDrawable(context, res)
    }

    fun setTextColorBy(@ColorRes colorResourceId: Int) {
        setTextColor(ContextCompat.getColor(context, colorResourceId))
    }

    /**
     * Whether the badge was last shown or hidden.
     */
    private var visible: Boolean = false

    /**
     * Shows the badge (sets visibility to VISIBLE)
     * @param animate - indicate if the showing is animated (fade-in plus background scale-up)
     * @param anim - custom show animation, defaults to fade-in.
     */
    @JvmOverloads
    fun show(animate: Boolean = true, anim: Animation? = fadeIn) {
        // The view animation fades the whole view while the animator changes only the background
        // scale, so both run at the same time.
        if (animate) {
            startAnimation(anim)
            scaleAnimatorSet.start()
        } else {
            setBackgroundScale(SCALE_ORIGIN)
        }
        visibility = View.VISIBLE
        visible = true
    }

    /**
     * Increments text (as in integer) and returns incremented value.
     * @return incremented integer value of the text.
     */
    private fun increment(offset: Int): Int {
        // Text that is empty, null or not an integer counts as 0, so decrement(1) on "abc" yields
        // -1 and on "5" yields 4.
        val nv: Int = try {
            Integer.parseInt(text?.toString()) + offset
        } catch (nfe: NumberFormatException) {
            0 + offset
        }
        text = nv.toString()
        return nv
    }

    /**
     * Shifts the numeric text down by offset, writes the result back as text and returns it; a
     * negative offset increases it.
     */
    fun decrement(offset: Int): Int {
        return increment(-offset)
    }

    companion object {
        private const val ANIMATION_DURATION = 200L
        private const val SCALE_ORIGIN = 1.0f
        private const val SCALE_TARGET = 1.3f
    }
}
