/*
 * Checks two MessageBubble rules. setupSessionPositions groups consecutive bubbles of one sender
 * in a group channel into sessions and marks the first bubble of each day to show its date.
 * markMyMessageAsRead puts the read mark on exactly one of my bubbles, the newest the peer has
 * read, and moves it when the read time changes.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.os.SystemClock
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.datasource.MessageBubblesTransformer
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSEntity
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SessionPosition
import java.lang.ref.WeakReference
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** How the message list groups a group channel's bubbles into sessions, shows dates and marks what the peer read. */
@RunWith(RobolectricTestRunner::class)
class MessageSessionTest {

    /**
     * Builds an already-sent text bubble; it counts as mine only when the sender is ME.
     */
    private fun bubble(sender: String, sendTime: Long) = MessageBubble(
        TDSMessage(
            content = TDSMessageContentText("hi"), sender = sender, displaySender = sender, sendTime = sendTime,
            isSentByMe = sender == "ME"
        ),
        MessageBubble.SendingStatus.SENT
    )

    @Test
    fun aSendersMessagesWithinFiveMinutesShareASessionAndEachDayShowsItsDateOnce() {
        // Android's clock (what DateUtils.isToday reads) starts at the epoch under Robolectric: set it to now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // Noon today; the first bubble sits one day earlier.
        val noon = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 12)
            set(Calendar.MINUTE, 0)
        }.timeInMillis
        val minute = 60_000L
        // a at yesterday noon, a at noon, +1 and +2 minutes, then b at +3 and b at +9, six minutes
        // after b's previous bubble.
        val bubbles = listOf(
            bubble("a", noon - 24 * 60 * minute),
            bubble("a", noon),
            bubble("a", noon + minute),
            bubble("a", noon + 2 * minute),
            bubble("b", noon + 3 * minute),
            bubble("b", noon + 9 * minute)
        )

        with(MessageBubbleUtils) { bubbles.setupSessionPositions(TDSChannelType.GROUP) }

        // Yesterday's bubble stands alone; a's three bubbles today form Top, Middle and Bottom;
        // b's two are six minutes apart, over the five-minute window, so each stands alone.
        assertEquals(
            listOf("Standalone", "Top", "Middle", "Bottom", "Standalone", "Standalone"),
            bubbles.map { it.sessionPosition::class.simpleName }
        )
        // Only the first bubble of each day shows its date: yesterday's and the first of today.
        assertEquals(listOf(true, true, false, false, false, false), bubbles.map { it.isDateShown })
        // Only the Top of a session can show the nickname; Middle cannot.
        assertEquals(true, (bubbles[1].sessionPosition as SessionPosition.Top).canShowNickName)
        assertEquals(false, bubbles[2].sessionPosition.canShowNickName)
    }

    @Test
    fun theNewestOfMyBubblesThatThePeerReadCarriesTheOnlyReadMark() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        PropertyRegistry.updateConfigProvider(ConfigProvider.get(TDSEnvironment.Country.TW, TDSEnvironment.Property.AUCTION))
        TDSEnvironment.setCurrentUserProfile(TDSUserProfile("cookie", TDSEntity("me", "token")))
        // Mine at 1000, 2000 and 3000, and the peer's at 2500.
        val bubbles = listOf(bubble("ME", 1_000), bubble("ME", 2_000), bubble("PEER", 2_500), bubble("ME", 3_000))
        val cache = ChannelCache()
        val transformer = MessageBubblesTransformer(TDSChannelTabUiSpec(), null)

        // The peer read up to 2600, so my bubbles at 1000 and 2000 are read and only the newer,
        // index 1, is marked; the ME entry plays no part.
        cache.saveCachedReadInfo(mapOf("ME" to 9_000L, "PEER" to 2_600L))
        transformer.markMyMessageAsRead(cache, bubbles)
        assertEquals(listOf(false, true, false, false), bubbles.map { it.displayReadMark })

        // Moving the peer's read time to 3000 marks index 3 and clears index 1, so a bubble sent
        // exactly at the read time counts as read and each call recomputes every mark.
        cache.saveCachedReadInfo("PEER", 3_000L)
        transformer.markMyMessageAsRead(cache, bubbles)
        assertEquals(listOf(false, false, false, true), bubbles.map { it.displayReadMark })
    }
}
