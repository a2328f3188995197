/*
 * Derives the emoji row spec from the bubble's total reaction count and two factory flags.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.model.totalFeelingCount
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class BubbleEmojiPresenterSpecFactory(
    private val enableEmojiReaction: Boolean,
    private val enableReadCountAnalytics: Boolean = false,
) {
    fun create(bubble: MessageBubble): BubbleEmojiPresenterSpec {
        // When both flags are off, the row and the indicator are always hidden and no message is
        // attached.
        return if (enableEmojiReaction || enableReadCountAnalytics) {
            val totalFeelingCount = bubble.message.totalFeelingCount()
            // Read-count analytics forces the row visible and hides the indicator. Otherwise, with
            // displayAddEmojiIcon true, a count of 0 hides the row and shows the indicator, while
            // a count of 3 shows the row and hides the indicator.
            BubbleEmojiPresenterSpec(
                isVisible = totalFeelingCount > 0 || enableReadCountAnalytics,
                showIndicator = bubble.displayAddEmojiIcon
                        && totalFeelingCount <= 0
                        && enableReadCountAnalytics.not(),
                message = bubble.message,
                showReadCountAnalytics = enableReadCountAnalytics
            )
        } else {
            BubbleEmojiPresenterSpec(
                isVisible = false,
                showIndicator = false,
            )
        }
    }
}
