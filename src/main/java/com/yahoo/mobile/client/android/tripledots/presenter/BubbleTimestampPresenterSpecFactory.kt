/*
 * Builds the per-message timestamp spec, always formatted as hours and minutes. It follows the
 * same visibility rules as the session factory, but uses canShowTimestamp instead.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

internal class BubbleTimestampPresenterSpecFactory {

    /**
     * Returns null when the bubble has no message or the message has no sendTime.
     */
    private fun formatSendTimeOrNull(bubble: MessageBubble) =
        bubble.message?.sendTime?.let { seconds ->
            seconds.toSeconds().toTimeText(TDSDateTimeFormat.HM)
        }

    fun create(bubble: MessageBubble): BubbleTimestampPresenterSpec {
        val timestamp = formatSendTimeOrNull(bubble)
        // Hidden for scheduled messages and when no time could be formatted. A null
        // isScheduledMessage still allows display.
        return if (bubble.sessionPosition.canShowTimestamp && timestamp != null &&
            bubble.message?.isScheduledMessage != true
        ) {
            BubbleTimestampPresenterSpec(
                isVisible = true,
                text = timestamp
            )
        } else {
            BubbleTimestampPresenterSpec(
                isVisible = false,
                text = null
            )
        }
    }
}
