/*
 * Displays a message bubble's emoji reaction row and read-analytics label, driven by the feelings
 * map and read counts on a TDSMessage. Callers may set the emoji list and click listener, then
 * call setup for each message; setup resets every view to GONE, pairs the first emoji types with
 * the five emoji views, and then shows the analytics label, emoji counts and divider as the data
 * allows. The analytics click is forwarded only while a read percentage computed by
 * setReadAnalyticsInfo is held.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

class MessageBubbleEmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A value of -1 means no valid read data; setup resets all three fields to it.
     */
    private var readPercentage: Int = -1
    private var readCount: Int = -1
    private var unReadCount: Int = -1
    /**
     * Rebuilt on each setup call from emojiList, so it is only initialized once setup has run;
     * checkVisible before that throws.
     */
    private lateinit var emojiMap: Map<TDSEmojiType, EmojiTextView>
    /**
     * Takes effect on the next setup call, since only setup reads it.
     */
    private var emojiList: List<TDSEmojiType> = TDSEmojiType.DEFAULT_EMOJI_LIST
    private var analyticsClickListener: AnalyticsClickListener? = null

    private val countTv: TextView
    private val emojiViews: Array<EmojiTextView>
    private val analyticsView: TextView
    private val divider: View

    private fun checkVisible(): Boolean {
        return emojiMap.any { it.value.visibility == VISIBLE }
    }

    fun setAnalyticsClickListener(listener: AnalyticsClickListener) {
        this.analyticsClickListener = listener
    }

    fun setEmojiList(emojiList: List<TDSEmojiType>) {
        this.emojiList = emojiList
    }

    /**
     * Negative counts leave the previous values and text untouched. For example, 3 read and 1
     * unread gives 3 / 4 * 100 = 75, truncated toward zero.
     */
    fun setReadAnalyticsInfo(readCount: Int, unReadCount: Int) {
        if (readCount >= 0 && unReadCount >= 0) {
            this.readCount = readCount
            this.unReadCount = unReadCount
            this.readPercentage = (readCount.toFloat() / (unReadCount+readCount) * 100).toInt()
            analyticsView.text = string(R.string.tds_read_analytics_dialog_read_percentage, readPercentage)
        }
    }

    fun setup(tdsMessage: TDSMessage?, isVisibleReadAnalytics: Boolean = false, feelingEnable: Boolean = true) {
        // 先reset
        readPercentage = -1
        readCount = -1
        unReadCount = -1
        analyticsView.text = string(R.string.tds_read_analytics_dialog_read_default)

        // The whole view starts hidden and is shown only by the analytics branch or by having a
        // visible emoji below.
        visibility = GONE
        emojiViews.forEach {
            it.visibility = GONE
        }
        analyticsView.visibility = GONE
        divider.visibility = GONE
        countTv.visibility = GONE

        // Only as many types as there are emoji views are mapped; with 7 types the first 5 are
        // used. A repeated type keeps only its later view in the map.
        emojiMap = emojiList.subList(0, emojiList.size.coerceAtMost(emojiViews.size)).mapIndexed { i, tdsEmojiType ->
            tdsEmojiType to emojiViews[i]
        }.toMap()
        // A null message yields sendTime 0 and counts of -1, so analytics stay hidden and
        // setReadAnalyticsInfo ignores the counts.
        val sendTime = tdsMessage?.sendTime ?: 0L
        val readCount = tdsMessage?.readCount ?: -1
        val unReadCount = tdsMessage?.unReadCount ?: -1

        if (isVisibleReadAnalytics && sendTime >= Constants.JUIKER_READ_COUNT_START_DATE.timeInMillis) {
            visibility = VISIBLE
            analyticsView.visibility = VISIBLE
            setReadAnalyticsInfo(readCount, unReadCount)
        }

        // Without a feelings map setup stops here, leaving the emoji views, count and divider GONE
        // from the reset.
        val feelingMap = tdsMessage?.feelings ?: return
        // Sums counts only for the mapped types, so feelings {A:2, B:3, C:4} with only A and B
        // mapped give 5.
        var sum = 0
        emojiMap.keys.forEach {
            if (feelingMap.containsKey(it.value)) {
                sum += feelingMap[it.value] ?: 0
            }
        }
        // Emoji counts show only when at least one mapped type has a positive count and feelings
        // are enabled.
        if (sum > 0 && feelingEnable) {
            countTv.text = sum.toString()
            countTv.visibility = VISIBLE
            emojiMap.forEach {
                // Each view is shown only for a positive count, and is marked selected when it
                // matches the user's own feeling.
                val count = tdsMessage.feelings?.get(it.key.value) ?: 0
                it.value.text = it.key.getUnicode(it.value)
                it.value.visibility = if (count > 0) VISIBLE else GONE
                it.value.isSelected = tdsMessage.myFeeling == it.key.value
            }
            // Can set GONE after the analytics branch set VISIBLE, if no emoji view ended up
            // visible.
            visibility = if (checkVisible()) {
                VISIBLE
            } else {
                GONE
            }
        }
        // The divider separates emojis from the analytics label, so it needs both to be visible.
        divider.visibility = if (checkVisible() && analyticsView.visibility == VISIBLE && feelingEnable) {
            VISIBLE
        } else {
            GONE
        }

    }

    init {
        inflate(context, R.layout.tds_view_message_bubble_emoji, this)

        countTv = findViewById(R.id.tds_tv_message_bubble_emoji_count)
        emojiViews = arrayOf(
            findViewById(R.id.tds_emoji_message_bubble_1),
            findViewById(R.id.tds_emoji_message_bubble_2),
            findViewById(R.id.tds_emoji_message_bubble_3),
            findViewById(R.id.tds_emoji_message_bubble_4),
            findViewById(R.id.tds_emoji_message_bubble_5)
        )
        emojiViews.forEach { it.visibility = GONE }
        analyticsView = findViewById(R.id.tds_read_analytics)
        analyticsView.setOnClickListener {
            // Ignores taps until a valid read percentage exists.
            if (readPercentage >= 0) {
                analyticsClickListener?.onAnalyticsClicked()
            }
        }
        divider = findViewById(R.id.tds_divider)
    }

    interface AnalyticsClickListener {
        fun onAnalyticsClicked()
    }

}
