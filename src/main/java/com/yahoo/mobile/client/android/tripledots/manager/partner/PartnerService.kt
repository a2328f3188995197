package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior

/**
 * Contract for a chat partner backend. Only postMessage and broadcastMessages document a null
 * result as an error.
 */
interface PartnerService {
    fun isConnected(): Boolean
    /**
     * CoreService registers and removes its listeners through these collections.
     */
    val coreListenerSet: MutableSet<TDSCoreListener>
    /**
     * Keyed by String with one listener per key. Putting a second listener under the same key
     * replaces the first.
     */
    val channelListenerMap: MutableMap<String, TDSChannelListener>
    val allChannelsListenerSet: MutableSet<TDSChannelListener>

    fun generateTransId(): String

    /**
     * init(), connect(), disconnect() and destroy() are not suspend functions, unlike
     * checkConnection(), so they cannot suspend the caller while the backend responds.
     */
    fun init()

    /**
     * Takes no bot id, unlike JuikerUtils.buildSingleTypeChannelId, so the bot id has to come from
     * the implementation.
     */
    fun buildSingleTypeChannelId(myId: String, peerId: String): String

    /**
     * Takes no bot id either, so it must match the id that buildSingleTypeChannelId produces for
     * the same implementation.
     */
    fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String?

    suspend fun checkConnection()

    fun disconnect()

    fun connect()

    fun destroy()

    suspend fun getChannel(channelId: String): TDSChannel?

    suspend fun getChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter = TDSChannelListFilter.DEFAULT,
        lastMessageTime: Long,
        count: Int = 20
    ): List<TDSChannel>

    suspend fun isChannelExist(channelId: String): Boolean

    suspend fun getMessage(messageId: String): TDSMessage

    suspend fun getMessages(
        channelId: String,
        lastMessageId: String,
        count: Int = 30
    ): List<TDSMessage>

    suspend fun getMessages(
        channelId: String,
        timestamp: Long,
        count: Int = 30,
        includeSelfMessage: Boolean = false
    ): List<TDSMessage>

    /**
     * Post message is for sending user to user or user to bot messages( bot answers user )
     *
     * @return TDSMessage with channelId, transId and messageId to set the cache information.
     *         null: error.
     *
     */
    suspend fun postMessage(
        channelId: String,
        channelType: TDSChannelType,
        message: TDSMessage
    ): TDSMessage

    suspend fun requestTotalUnreadCount()

    suspend fun getReadInfo(channelId: String): Map<String, Long>

    suspend fun putReadInfo(
        channelId: String,
        readTimestamp: Long,
        type: UpdateReadInfoType
    )

    /**
     * broadcast for sending bot to user messages( bot send without user request )
     *
     * @param messages broadcast will send all messages in messages as a group to the channels.
     * @param channelIds broadcast will send messages to all channels in channelIds.
     * @return: TDSMessage List with channelId for each. For each message,
     *          returns channelId and transId and messageId to set the cache.
     *          null: error.
     */
    suspend fun broadcastMessages(
        channelIds: List<String>,
        messages: List<TDSMessage>
    ): List<TDSMessage>

    suspend fun postCustomMessageWithAttr(
        channelId: String,
        channelType: TDSChannelType,
        notifyContent: String,
        messageContent: String,
        messageAttribute: MessageAttribute
    )

    /**
     * Takes several messages but returns a single TDSMessage?, not a list like broadcastMessages.
     */
    suspend fun postScheduleMessages(
        timeToSend: Long,
        channelId: String,
        messages: List<TDSMessage>
    ): TDSMessage

    suspend fun deleteScheduleMessage(messageIds: List<String>)

    /**
     * Uses the same defaults as the timestamp-based getMessages: 30 items, with self messages
     * excluded.
     */
    suspend fun getScheduleMessages(
            channelId: String,
            timestamp: Long,
            count: Int = 30,
            includeSelfMessage: Boolean = false
    ): List<ScheduledMessage>

    suspend fun postMessageEmoji(
        messageId: String,
        type: TDSEmojiType
    ): Map<String, Int>

    suspend fun putChannelUserAttr(
        channelId: String,
        tag: List<TDSChannelTag>? = null,
        memo: String? = null
    )

    suspend fun setChannelUserBehavior(channelId: String,  behavior: UserBehavior)

    suspend fun queryMessageReadCountInfo(messageIds: List<String>): Map<String, Pair<Int, Int>>

    suspend fun queryMessageReadUsers(
        messageId: String,
        lastMessageTime: Long,
        count: Int
    ): List<Pair<String, Long>>

    suspend fun queryMessageUnreadUsers(
        messageId: String,
        lastUserID: String,
        count: Int
    ): List<String>

    suspend fun setChannelVisibility(
        channelId: String,
        setVisible: Boolean
    )
}
