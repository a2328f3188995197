/*
 * Builds the session timestamp spec, formatting the send time according to displayMode and the
 * bubble's state.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.text.format.DateUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

internal class BubbleSessionTimestampPresenterSpecFactory(
    private val displayMode: TDSTimestampDisplayMode
) {

    /**
     * Returns null when there is no message or no sendTime. toTimeText receives the toSeconds()
     * value.
     */
    private fun formatSendTimeOrNull(bubble: MessageBubble) =
        bubble.message?.sendTime?.let { timestamp ->
            val seconds = timestamp.toSeconds()
            // In SESSION mode the date is included only when isDateShown is true, for example
            // YMDHM instead of HM.
            if (displayMode == TDSTimestampDisplayMode.SESSION) {
                if (bubble.isDateShown) {
                    seconds.toTimeText(TDSDateTimeFormat.YMDHM)
                } else {
                    seconds.toTimeText(TDSDateTimeFormat.HM)
                }
            } else {
                // In any other mode, a message sent today gets the "today" string and any other
                // day is shown as YMD. DateUtils.isToday receives the unconverted sendTime and
                // reads it as milliseconds.
                if (DateUtils.isToday(bubble.message?.sendTime ?: 0)) {
                    string(R.string.tds_time_today)
                } else {
                    seconds.toTimeText(TDSDateTimeFormat.YMD)
                }
            }
        }

    fun create(bubble: MessageBubble): BubbleSessionTimestampPresenterSpec {
        val timestamp = formatSendTimeOrNull(bubble)
        // Visible only when the session position allows it, a time could be formatted, and the
        // message is not scheduled. A null isScheduledMessage counts as not scheduled.
        return if (bubble.sessionPosition.canShowSessionTimestamp && timestamp != null &&
            bubble.message?.isScheduledMessage != true
        ) {
            BubbleSessionTimestampPresenterSpec(
                isVisible = true,
                text = timestamp
            )
        } else {
            BubbleSessionTimestampPresenterSpec(
                isVisible = false,
                text = null
            )
        }
    }
}
