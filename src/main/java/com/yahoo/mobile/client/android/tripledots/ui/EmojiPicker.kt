/*
 * Shows a row of up to five reaction emoji for one message bubble, each with a count and a
 * highlight for the user's current choice, and reports choices through EventListener. initUI must
 * run before the other public methods. It stores the bubble, pairs emojiList in order with the
 * inflated containers to build one holder per emoji, binds counts from the message's feelings, and
 * records the selection from myFeeling. Clicks reach the holder through the emoji view's tag, and
 * the picker moves the selection and adjusts counts locally. The listener hears of the change
 * after the selection animation ends, and animations are skipped in functional tests.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.emoji.widget.EmojiTextView
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.totalFeelingCount
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.tags
import com.yahoo.mobile.client.android.tripledots.utils.spring
import kotlin.math.min

class EmojiPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Wraps one emoji container: the glyph, its count label, a tintable background and a selection
     * highlight. count is this holder's local copy of the shown number.
     */
    private class EmojiViewHolder(val emojiType: TDSEmojiType, containerView: View) {
        val emojiView: EmojiTextView
        val countLabel: TextView

        var count: Int = 0
            private set

        private val backgroundView: View
        private val selectedBackgroundView: View

        init {
            emojiView = containerView.findViewById(R.id.tds_emoji)
            emojiView.text = emojiType.getUnicode(emojiView)

            // The same id string is set as the content description of the glyph, the count label
            // and the highlight, so all three share one label.
            val viewId = "emoji_${emojiType.value}"
            emojiView.contentDescription = viewId

            countLabel = containerView.findViewById(R.id.tds_tv_emoji_count)
            countLabel.contentDescription = viewId

            backgroundView = containerView.findViewById(R.id.tds_view_emoji_bg)

            selectedBackgroundView = containerView.findViewById(R.id.tds_view_emoji_selected_bg)
            selectedBackgroundView.contentDescription = viewId
        }

        fun bindTo(emojiCount: Int, isSelected: Boolean, isShowEmojiCount: Boolean) {
            updateSelectedState(isSelected)
            updateCount(emojiCount)

            countLabel.visibility = if (isShowEmojiCount) View.VISIBLE else View.GONE
            // The shared onEmojiClicked listener recovers this holder from the clicked view
            // through the tag. A view without a holder tag is ignored.
            emojiView.tag = this
        }

        fun updateCount(value: Int) {
            // Clamps the value to 0..999 before it is shown and stored. For example, 1000 shows
            // 999, and decrementing 0 stays 0.
            val newCount = value.coerceIn(0, MAX_COUNT)
            countLabel.text = newCount.toString()
            count = newCount
        }

        fun updateSelectedState(isSelected: Boolean, onFinished: (() -> Unit)? = null) {
            countLabel.isSelected = isSelected
            selectedBackgroundView.isSelected = isSelected

            val targetAlpha = if (isSelected) 1f else 0f

            // On the test path the alpha is set at once and onFinished runs synchronously.
            if (Constants.isFunctionalTest()) {
                // tests don't like animations
                selectedBackgroundView.alpha = targetAlpha
                onFinished?.invoke()
            } else {
                selectedBackgroundView.spring(DynamicAnimation.ALPHA)
                    .apply {
                        // Any end listener stored in the view's tags is removed before a new one
                        // is added, so an earlier onFinished does not run again. A new listener is
                        // stored only when onFinished is given.
                        selectedBackgroundView.tags.springEndListener?.let { removeEndListener(it) }
                        if (onFinished != null) {
                            val endListener = DynamicAnimation.OnAnimationEndListener { _, _, _, _ -> onFinished() }
                            addEndListener(endListener)
                            selectedBackgroundView.tags.springEndListener = endListener
                        }
                    }.animateToFinalPosition(targetAlpha)
            }
        }

        /**
         * Pops the glyph in from invisible and zero scale, with overshoot, after the given delay.
         * onFinished runs through withEndAction when the animation ends.
         */
        fun fadeInEmojiView(delay: Long, onFinished: (() -> Unit)? = null) {
            emojiView.alpha = 0f
            emojiView.scaleX = 0f
            emojiView.scaleY = 0f

            emojiView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .apply {
                    setInterpolator(OvershootInterpolator())
                    setStartDelay(delay)
                    if (onFinished != null) withEndAction { onFinished() }
                }
        }

        fun setBackgroundColor(@ColorInt backgroundColor: Int) {
            // mutate keeps the tint from reaching other drawables that share this drawable's
            // state. SRC_ATOP tints only the pixels the background already draws.
            backgroundView.background?.mutate()?.colorFilter =
                PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP)
            backgroundView.visibility = View.VISIBLE
        }

        fun setOnEmojiClickListener(listener: OnClickListener) {
            emojiView.setOnClickListener(listener)
        }

        companion object {
            private const val MAX_COUNT = 999
        }
    }

    interface EventListener {
        fun onEmojiClicked(emojiType: TDSEmojiType, messageBubble: MessageBubble)
    }

    private lateinit var messageBubble: MessageBubble
    private lateinit var emojiHolders: Map<TDSEmojiType, EmojiViewHolder>
    private var selectedEmojiHolder: EmojiViewHolder? = null

    /**
     * The order decides which container each emoji gets, and only the first five are used. Set it
     * before initUI, because createEmojiHolders reads it there.
     */
    var emojiList = TDSEmojiType.DEFAULT_EMOJI_LIST
    var eventListener: EventListener? = null

    init {
        View.inflate(context, R.layout.tds_view_emoji_picker, this)
    }

    private val emojiViews = arrayOf<View>(
        findViewById(R.id.tds_v_emoji_1),
        findViewById(R.id.tds_v_emoji_2),
        findViewById(R.id.tds_v_emoji_3),
        findViewById(R.id.tds_v_emoji_4),
        findViewById(R.id.tds_v_emoji_5))

    private val onEmojiClicked = OnClickListener { view ->
        val tag = view.tag
        val emojiHolder = if (tag is EmojiViewHolder) tag else return@OnClickListener
        val emojiType = emojiHolder.emojiType

        val oldSelectedEmojiHolder = selectedEmojiHolder
        when (oldSelectedEmojiHolder) {
            // A second tap on the selected emoji removes one from its count and clears the
            // highlight. The listener receives EMOJI_NONE once the fade-out finishes.
            emojiHolder -> {
                // clear the selection
                emojiHolder.updateCount(emojiHolder.count - 1)
                emojiHolder.updateSelectedState(false) {
                    eventListener?.onEmojiClicked(TDSEmojiType.EMOJI_NONE, messageBubble) }
                selectedEmojiHolder = null
            }
            else -> {
                // When switching, the old emoji loses one count without a callback and the new one
                // gains one. For example, A=3 selected, then tap B=0, gives A=2 and B=1, and the
                // listener gets B.
                oldSelectedEmojiHolder?.let {
                    it.updateSelectedState(false)
                    it.updateCount(it.count - 1)
                }
                emojiHolder.updateCount(emojiHolder.count + 1)
                emojiHolder.updateSelectedState(true) {
                    eventListener?.onEmojiClicked(emojiType, messageBubble)}
                selectedEmojiHolder = emojiHolder
            }
        }
    }

    fun initUI(messageBubble: MessageBubble) {
        this.messageBubble = messageBubble
        this.emojiHolders = createEmojiHolders()

        bindEmojiHolders()

        // Holders were bound unselected, so this only records the choice. updateSelectedState()
        // shows the highlight. A feeling with no matching holder leaves the selection null.
        selectedEmojiHolder = emojiHolders[TDSEmojiType.fromValue(messageBubble.message?.myFeeling)]
    }

    fun showPopupAnimation(onFinished: (() -> Unit)? = null) {
        if (Constants.isFunctionalTest()) {
            // tests don't like animations
            onFinished?.invoke()
        } else {
            emojiList.forEachIndexed { i, emojiType ->
                val delayMills = 400 + i.toLong() * 50
                // Only the last shown emoji carries onFinished, so it runs once after the final
                // pop-in. Types beyond the five containers have no holder and are skipped by the
                // safe call.
                if (i == min(emojiViews.size, emojiList.size) - 1) {
                    emojiHolders[emojiType]?.fadeInEmojiView(delayMills, onFinished)
                } else {
                    emojiHolders[emojiType]?.fadeInEmojiView(delayMills)
                }
            }
        }
    }

    fun updateEmojiViewBackgroundColor(@ColorInt backgroundColor: Int) {
        emojiHolders.entries.forEach { (_, emojiHolder) ->
            emojiHolder.setBackgroundColor(backgroundColor)
        }
    }

    /**
     * Reapplies the highlight for the stored selection without a callback, and does nothing when
     * nothing is selected.
     */
    fun updateSelectedState() {
        selectedEmojiHolder?.updateSelectedState(true)
    }

    private fun bindEmojiHolders() {
        // Count labels are shown for every emoji or for none, depending on whether the message has
        // any feelings at all.
        val isShowEmojiCount = messageBubble.message.totalFeelingCount() > 0
        emojiHolders.forEach { (emojiType, emojiHolder) ->
            val emojiCount = messageBubble.message?.feelings?.get(emojiType.value) ?: 0
            emojiHolder.bindTo(emojiCount, isSelected = false, isShowEmojiCount = isShowEmojiCount)
        }
    }

    private fun createEmojiHolders(): Map<TDSEmojiType, EmojiViewHolder> {
        emojiViews.forEach {
            // All five containers are hidden first so that unused ones stay hidden. For example,
            // with three emoji, containers 4 and 5 remain GONE.
            it.visibility = View.GONE // hide before grabbing first
        }

        // Pairs each type with the container at the same index. toMap keeps only the later holder
        // for a type listed twice.
        return emojiList
            .subList(0, min(emojiViews.size, emojiList.size))
            .mapIndexed { i, emojiType ->
                emojiType to emojiViews[i].apply {
                    visibility = View.VISIBLE
                }
            }
            .map { (emojiType, container) ->
                val holder = EmojiViewHolder(emojiType, container).apply {
                    setOnEmojiClickListener(onEmojiClicked)
                }
                emojiType to holder
            }
            .toMap()
    }
}
