/*
 * Plays a Lottie emoji reaction over a message bubble. `attach` binds an animation view, tints its
 * stroke layers with the theme's icon color, and makes the view visible only while an animation
 * runs. `play` renders the emoji as text into a bitmap and swaps it into the Lottie image asset.
 * It then positions the view against the bubble and a top-bound view and starts the animation.
 * `play` does nothing before `attach` or after `detach`.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap
import androidx.emoji.widget.EmojiTextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType

internal class EmojiAnimation {
    companion object {
        /**
         * Image asset id in the Lottie composition that receives the emoji bitmap.
         */
        private const val LOTTIE_EMOJI_IMAGE_ID = "image_0"
        /**
         * Name of the stroke contents recolored with the icon color.
         */
        private const val KEY_PATH_STROKE = "Stroke 1"
    }

    internal class ViewBinder(
        val context: Context,
        val emojiAnimationView: LottieAnimationView
    )

    /**
     * Null until `attach` and after `detach`; `play` returns early while it is null.
     */
    private var viewBinder: ViewBinder? = null

    fun attach(binder: ViewBinder) {
        viewBinder = binder.also {
            val emojiAnimationView = binder.emojiAnimationView
            // The color is read once here, so only the theme at attach time applies.
            val iconProp = binder.context.getStyledAttrs().getColor(R.attr.tdsIconProperty)
            // The `**` segment matches layers at any depth, so every matching stroke gets the
            // filter.
            it.emojiAnimationView.addValueCallback(
                KeyPath("**", KEY_PATH_STROKE),
                LottieProperty.COLOR_FILTER,
                SimpleLottieValueCallback { SimpleColorFilter(iconProp) }
            )
            // Shows the view on start and hides it on end, so it is visible only during playback.
            emojiAnimationView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    emojiAnimationView.visibility = View.INVISIBLE
                }

                override fun onAnimationStart(animation: Animator?) {
                    emojiAnimationView.visibility = View.VISIBLE
                }
            })
        }
    }

    fun detach() {
        // Removes these visibility listeners; the color value callback stays on the view.
        viewBinder?.emojiAnimationView?.removeAllAnimatorListeners()
        viewBinder = null
    }

    fun play(bubbleView: View, topBoundView: View, emojiType: TDSEmojiType) {
        val binder = viewBinder ?: return
        val context = binder.context
        val emojiAnimationView = binder.emojiAnimationView
        // A detached text view sized to the animation view by calling `layout` directly, so it can
        // be drawn to a bitmap without joining a view hierarchy.
        val emojiTextView = EmojiTextView(context).apply {
            setTextColor(color(R.color.tds_text_main))
            text = emojiType.getUnicode(this)
            layout(0, 0, emojiAnimationView.width, emojiAnimationView.height)
        }
        val bubbleLocation = IntArray(2).also {
            bubbleView.getLocationOnScreen(it)
        }
        val topBoundLocation = IntArray(2).also {
            topBoundView.getLocationOnScreen(it)
        }
        // Worked example: with bubble 300x80, animation 100x100 and 16dp = 48px, dx = 300 - 50 -
        // 48 = 202 and dy = 80 - 50 = 30. That puts the animation's center 16dp in from the
        // bubble's right edge, on its bottom edge.
        val dx = (bubbleView.width - emojiAnimationView.width / 2f - getDpInt(16))
        val dy = (bubbleView.height - emojiAnimationView.height / 2f)
        val x = bubbleLocation[0] + dx
        // y is made relative to the top-bound view's top, while x keeps the bubble's screen x.
        val y = bubbleLocation[1] - topBoundLocation[1] + dy
        // `drawToBitmap` needs a laid-out view, so drawing happens now only when layout is
        // complete; otherwise it waits for the next layout.
        if (ViewCompat.isLaidOut(emojiTextView) && !emojiTextView.isLayoutRequested) {
            emojiAnimationView.run {
                this.x = x
                this.y = y
                // Swaps the emoji bitmap into the named image asset before playback starts.
                updateBitmap(LOTTIE_EMOJI_IMAGE_ID, emojiTextView.drawToBitmap())
                visibility = View.VISIBLE
                playAnimation()
            }
        } else {
            // Runs once: the listener removes itself, then does the same positioning, bitmap swap
            // and playback as the branch above.
            emojiTextView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    emojiAnimationView.run {
                        this.x = x
                        this.y = y
                        updateBitmap(LOTTIE_EMOJI_IMAGE_ID, emojiTextView.drawToBitmap())
                        visibility = View.VISIBLE
                        playAnimation()
                    }
                }
            })
        }
    }
}
