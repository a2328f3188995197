package com.yahoo.mobile.client.android.tripledots.utils

import android.os.SystemClock
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SessionPosition
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the message list groups a group channel's bubbles into sessions and shows dates. */
@RunWith(RobolectricTestRunner::class)
class MessageSessionTest {

    private fun bubble(sender: String, sendTime: Long) = MessageBubble(
        TDSMessage(content = TDSMessageContentText("hi"), sender = sender, displaySender = sender, sendTime = sendTime),
        MessageBubble.SendingStatus.SENT
    )

    @Test
    fun aSendersMessagesWithinFiveMinutesShareASessionAndEachDayShowsItsDateOnce() {
        // Android's clock (what DateUtils.isToday reads) starts at the epoch under Robolectric: set it to now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val noon = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 12)
            set(Calendar.MINUTE, 0)
        }.timeInMillis
        val minute = 60_000L
        val bubbles = listOf(
            bubble("a", noon - 24 * 60 * minute),
            bubble("a", noon),
            bubble("a", noon + minute),
            bubble("a", noon + 2 * minute),
            bubble("b", noon + 3 * minute),
            bubble("b", noon + 9 * minute)
        )

        with(MessageBubbleUtils) { bubbles.setupSessionPositions(TDSChannelType.GROUP) }

        assertEquals(
            listOf("Standalone", "Top", "Middle", "Bottom", "Standalone", "Standalone"),
            bubbles.map { it.sessionPosition::class.simpleName }
        )
        assertEquals(listOf(true, true, false, false, false, false), bubbles.map { it.isDateShown })
        assertEquals(true, (bubbles[1].sessionPosition as SessionPosition.Top).canShowNickName)
        assertEquals(false, bubbles[2].sessionPosition.canShowNickName)
    }
}
