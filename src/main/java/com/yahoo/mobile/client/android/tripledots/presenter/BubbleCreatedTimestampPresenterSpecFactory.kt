/*
 * Shows a scheduled message's send time as YMDHM text, and hides it for any other message.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

/**
 * A scheduled bubble, which shows neither send-time timestamp, shows when it was created instead.
 */
internal class BubbleCreatedTimestampPresenterSpecFactory {

    fun create(bubble: MessageBubble): BubbleCreatedTimestampPresenterSpec {
        // A missing message or send time gives null text, which keeps the spec hidden even for a
        // scheduled message.
        val timestamp = bubble.message?.sendTime?.toSeconds()?.toTimeText(TDSDateTimeFormat.YMDHM)
        return BubbleCreatedTimestampPresenterSpec(
            isVisible = bubble.message?.isScheduledMessage == true && timestamp != null,
            text = timestamp
        )
    }
}
