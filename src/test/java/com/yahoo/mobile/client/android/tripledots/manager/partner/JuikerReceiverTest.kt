/*
 * Feeds server events straight into a JuikerReceiver and checks what reaches the listeners kept in
 * the JuikerEventHub it shares with the tests. A message is converted and delivered only to the
 * listener registered for its chID. Unread channels are summed into a total and a
 * per-TDSChannelType map. Connection status changes pass through the hub to each core listener.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.google.gson.Gson
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerMessageConverter
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.Token
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.pribeno.im.IM20JsonMapping
import org.robolectric.RobolectricTestRunner

/**
 * The chat server's events as the program takes them: a message of a channel reaches that channel's listener,
 * converted for the registered user; the unread channels become the total unread count by type; the connection's
 * status reaches the core listeners.
 */
@RunWith(RobolectricTestRunner::class)
class JuikerReceiverTest {

    /**
     * The hub is shared: tests register listeners in it and the receiver dispatches through it.
     */
    private val hub = JuikerEventHub()
    private val receiver = JuikerReceiver(MainScope(), Gson(), JuikerMessageConverter(Gson()), hub) {}

    @Test
    fun aMessageOfTheOtherSideReachesItsChannel() {
        // The registered user's id is what the converted message is compared with to decide
        // isSentByMe.
        UserProfileRegistry.setMockUserProfile(TDSUserProfile("cookie").apply {
            token = Token("BIDDER4X9W", "t", null, null)
        })
        val received = mutableListOf<TDSMessage>()
        // Listeners are keyed by channel id, so only messages whose chID matches reach this one.
        hub.channelListeners["bot:y1:bidder"] = object : TDSChannelListener {
            override fun onMessageReceived(channelId: String, message: TDSMessage) {
                received += message
            }
        }

        receiver.onReceiveMessage(IM20JsonMapping(mapOf(
            "chID" to "bot:y1:bidder", "msgID" to "m7", "senderID" to "y1", "sendTime" to 1000L,
            "msgContent" to """{"type":"text","version":"1","content":{"content":"Thank you"}}""")))
        // This channel has no listener, so the message is dropped and received holds one message.
        receiver.onReceiveMessage(IM20JsonMapping(mapOf("chID" to "bot:other", "msgID" to "m8", "senderID" to "y1")))

        assertEquals(1, received.size)
        assertEquals("Thank you", (received[0].content as TDSMessageContentText).content)
        // The sender y1 arrives upper-cased, as both sender and displaySender.
        assertEquals("Y1", received[0].sender)
        assertEquals("Y1", received[0].displaySender)
        // Y1 differs from the registered id, so the message is from the other side.
        assertFalse(received[0].isSentByMe)
    }

    @Test
    fun unreadChannelsAndTheConnectionReachTheCoreListeners() {
        var total = -1
        var byType: Map<TDSChannelType, Int>? = null
        val statuses = mutableListOf<TDSConnectionStatus>()
        hub.coreListeners += object : TDSCoreListener {
            override fun onTotalUnreadCountReceived(count: Int) {}
            override fun onTotalUnreadCountReceived(totalUnread: Int, unreadMap: Map<TDSChannelType, Int>?) {
                total = totalUnread
                byType = unreadMap
            }
            override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
                statuses += status
            }
            override fun onConnectionError(error: Throwable) {}
        }

        // Three channels: two of one chType with 2 and 3 unread, one of another with 1, giving a
        // total of 6.
        receiver.onUnreadChannels(IM20JsonMapping(mapOf("channels" to listOf(
            mapOf("chID" to "a", "chType" to "yahoo_single", "unreadCount" to 2),
            mapOf("chID" to "b", "chType" to "yahoo_single", "unreadCount" to 3),
            mapOf("chID" to "c", "chType" to "yahoo_activity", "unreadCount" to 1)))))
        hub.notifyConnectionStatusChanged(JuikerConnectionStatus.Connecting)
        hub.notifyConnectionStatusChanged(JuikerConnectionStatus.Connected)

        assertEquals(6, total)
        // The first two channels sum to 5 under SINGLE; the third maps to BROADCAST with 1.
        assertEquals(mapOf(TDSChannelType.SINGLE to 5, TDSChannelType.BROADCAST to 1), byType)
        // Connecting and then Connected produce only CONNECTED, so the Connecting change never
        // reaches onConnectionStatusChanged.
        assertEquals(listOf(TDSConnectionStatus.CONNECTED), statuses)
    }
}
