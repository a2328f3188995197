package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal object MessageBubbleUtils {
    /**
     * Calculate and update the session position for a series of MessageBubble list.
     */
    fun List<MessageBubble>.setupSessionPositions(
        channelType: TDSChannelType
    ) {
        // Loop list and update the session position of each bubble, based on its prev and next bubble.
        var previousMsgCreatedAt: Long? = System.currentTimeMillis()
        for (idx in indices) {
            val prev = getOrNull(idx - 1)
            val curr = getOrNull(idx + 1) // Note: curr is next message input
            val current = this[idx]

            // Each call returns the timestamp passed to the next bubble, so bubbles must be
            // processed in list order; the first bubble starts from the current time.
            previousMsgCreatedAt = current.setupSessionPosition(prev, curr, channelType, previousMsgCreatedAt)
        }
    }
}
