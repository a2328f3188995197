/*
 * Shows an announcement with an icon and, when the text does not fit, a toggle arrow that switches
 * between a single ellipsized line and the full multi-line text. Colors come from styled
 * attributes at construction; after the first layout pass a one-shot listener decides whether the
 * toggle is shown. State 2 is the collapsed layout and is the initial state; the toggle handler is
 * public, so a caller reads toggleExpandedState and passes it to setExpandedState, which changes
 * the text layout and the arrow icon.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.ecmix.animation.SlideInItemAnimator
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewBoothAnnouncementBinding

class BoothAnnouncement @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.boothAnnouncementStyle
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = EcsuperViewBoothAnnouncementBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Full announcement text, set by setAnnouncement; it must be set before the first layout pass
     * because the layout listener reads it.
     */
    lateinit var text: String
    /**
     * The height of collapsed drawer.
     * Containing attached ellipsis handler.
     */
    private var drawerHeight: Int = 0
    val toggleHandler: ImageView = binding.toggleHandler
    private val announcement: TextView = binding.announcement
    private var expandedState = 2 // collapsed

    init {
        // Falls back to the theme's boothAnnouncementStyle and then the default widget style; the
        // getters below supply white, black and magenta when none of these sets a color.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoothAnnouncement, defStyleAttr, R.style.Widget_ECSuper_BoothAnnouncement)

        val backgroundColor = typedArray.getBackgroundColor()
        val textColor = typedArray.getTextColor()
        val iconTintColor = typedArray.getIconTintColor()
        typedArray.recycle()

        binding.root.setBackgroundColor(backgroundColor)

        binding.announcement.apply {
            setTextColor(textColor)

            /**
             * isEllipsized() works only after layouting is finished,
             * so the toggle handler is shown or hidden on the first global layout.
             */
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once, so the measured height and the ellipsis check reflect the
                    // first layout only; later text changes do not rerun them.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)

                    drawerHeight = binding.announcement.measuredHeight
                    toggleHandler.visibility = if (isEllipsized(this@apply, this@BoothAnnouncement.text)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            })
        }

        binding.icon.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP)
    }

    private fun TypedArray.getBackgroundColor() = getColor(R.styleable.BoothAnnouncement_android_background, Color.WHITE)

    private fun TypedArray.getIconTintColor() = getColor(R.styleable.BoothAnnouncement_iconTint, Color.MAGENTA)

    private fun TypedArray.getTextColor() = getColor(R.styleable.BoothAnnouncement_android_textColor, Color.BLACK)

    /**
     * The function will return true if the text is ellipsized.
     *
     * @param textView The instance using given text.
     * @param text The entire text.
     */
    private fun isEllipsized(textView: TextView, text: String): Boolean {
        // The laid-out text differs from the full text when the layout has shortened it, so any
        // difference counts as ellipsized.
        return textView.layout.text.toString() != text
    }

    private fun updateLayoutOfAnnouncement(targetState: Int) {
        when (targetState) {
            1 -> { // expanded
                announcement.run {
                    isSingleLine = false
                    ellipsize = null
                }
            }

            else -> { // collapsed
                announcement.run {
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                }
            }
        }

        // Line mode and ellipsis changes need a new layout pass to take effect.
        announcement.requestLayout()
    }

    private fun updateVisualEffect(targetState: Int) {
        toggleHandler.setImageResource(when (targetState) {
            1 -> R.drawable.ecsuper_ic_expand_collapse_arrow_up
            else -> R.drawable.ecsuper_ic_expand_collapse_arrow_down
        })
    }

    val toggleExpandedState: Int
        get() = when (expandedState) {
            // State 1 maps to 2, and any other value, including the initial 2, maps to 1.
            1 -> 2
            else -> 1
        }

    fun setAnnouncement(announcement: String) {
        text = announcement
        this.announcement.text = announcement
    }

    fun setExpandedState(state: Int) {
        // Repeating the current state is ignored, so no relayout or icon change happens.
        if (expandedState == state) return
        expandedState = state

        with(state) {
            updateLayoutOfAnnouncement(this)
            updateVisualEffect(this)
        }
    }

    /**
     * Animator helps [androidx.recyclerview.widget.RecyclerView]
     * considering if any change should be animated.
     */
    class Animator : SlideInItemAnimator() {

        var animateMoves: Boolean = false

        override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
            // With moves off, the holder is reported finished at once and false tells RecyclerView
            // no move animation is pending, so items jump to their new place.
            if (!animateMoves) {
                dispatchMoveFinished(holder)
                return false
            }

            return super.animateMove(holder, fromX, fromY, toX, toY)
        }
    }
}
