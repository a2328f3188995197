/*
 * Adapts a Juiker client to the PartnerService interface by forwarding each call to one
 * JuikerClient. Most suspend calls first switch to TDSDispatchers.IO. This class holds no listener
 * collections of its own: the three listener properties read through to the JuikerEventHub that
 * the client was built with, so the listeners registered here are the ones the hub holds. An
 * optional PartnerServiceState is copied into that hub at construction, so listeners from an
 * earlier service carry over.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import android.app.Notification
import android.app.NotificationChannel

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.CoreService
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.network.juiker.JuikerConfig
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.coroutines.withContext

/**
 * Every constructor parameter except state is handed only to JuikerClient. State is read once, in
 * the init block, and is not kept.
 */
class JuikerPartnerService(
    config: JuikerConfig,
    isProduction: Boolean,
    notification: Notification?,
    notificationChannel: NotificationChannel?,
    state: CoreService.PartnerServiceState? = null
) : PartnerService {

    /**
     * Declared before client because client takes the hub as a constructor argument, and property
     * initializers run in textual order.
     */
    private val eventHub: JuikerEventHub = JuikerEventHub()
    private val client: JuikerClient = JuikerClient(
        config,
        isProduction,
        notification,
        notificationChannel,
        eventHub
    )

    /**
     * Runs after eventHub and client are set. The listener properties it uses are declared later,
     * but they are getter-only with no backing field, so they already resolve to eventHub at this
     * point.
     */
    init {
        // Each of the three parts is null-checked on its own, so a null state or a null part skips
        // only that copy. addAll on a set ignores listeners that are already present.
        state?.coreListenerSet?.let {
            coreListenerSet.addAll(it)
        }
        state?.allChannelsListenerSet?.let {
            allChannelsListenerSet.addAll(it)
        }
        // putAll replaces any entry whose key already exists in the hub's map, so each key keeps
        // only the copied listener.
        state?.channelListenerMap?.let {
            channelListenerMap.putAll(it)
        }
    }

    /**
     * Each access returns whatever the hub's property gives. No separate reference is cached here.
     */
    override val allChannelsListenerSet: CopyOnWriteArraySet<TDSChannelListener>
        get() = eventHub.allChannelListeners
    /**
     * A map keeps one listener per key, so registering a second listener under the same key
     * replaces the first.
     */
    override val channelListenerMap: ConcurrentHashMap<String, TDSChannelListener>
        get() = eventHub.channelListeners
    override val coreListenerSet: CopyOnWriteArraySet<TDSCoreListener>
        get() = eventHub.coreListeners

    /**
     * withContext runs the client call on the IO dispatcher and resumes the caller with its
     * result. Exceptions thrown by the client propagate to the caller unchanged.
     */
    override suspend fun broadcastMessages(channelIds: List<String>, messages: List<TDSMessage>): List<TDSMessage> = withContext(TDSDispatchers.IO) {
        client.broadcastMessage(channelIds, messages)
    }

    /**
     * Not suspending, so it runs on the caller's thread without a dispatcher switch. The same
     * holds for the other plain forwarding functions here.
     */
    override fun buildSingleTypeChannelId(myId: String, peerId: String): String =
        client.buildSingleTypeChannelId(myId, peerId)

    override suspend fun checkConnection() = withContext(TDSDispatchers.IO) {
        client.checkConnection()
    }

    override fun connect() {
        client.connect()
    }

    override suspend fun deleteScheduleMessage(messageIds: List<String>) = withContext(TDSDispatchers.IO) {
        client.deleteScheduleMessage(messageIds)
    }

    override fun destroy() {
        client.destroy()
    }

    override fun disconnect() {
        client.disconnect()
    }

    override fun generateTransId(): String = client.generateTransactionId()

    override suspend fun getChannel(channelId: String): TDSChannel? = withContext(TDSDispatchers.IO) {
        client.getChannel(channelId)
    }

    /**
     * All four arguments pass through unchanged, so paging by lastMessageTime and count is handled
     * entirely by the client.
     */
    override suspend fun getChannels(channelTypeSet: Set<TDSChannelType>, filter: TDSChannelListFilter, lastMessageTime: Long, count: Int): List<TDSChannel> =
        withContext(TDSDispatchers.IO) {
            client.getChannels(channelTypeSet, filter, lastMessageTime, count)
        }

    override suspend fun getMessage(messageId: String): TDSMessage = withContext(TDSDispatchers.IO) {
        client.getMessage(messageId)
    }

    /**
     * Of the two getMessages overloads, this one pages from a message id. The next one pages from
     * a timestamp and can also control whether the caller's own messages are included.
     */
    override suspend fun getMessages(channelId: String, lastMessageId: String, count: Int): List<TDSMessage> = withContext(
        TDSDispatchers.IO) {
        client.getMessages(channelId, lastMessageId, count)
    }

    override suspend fun getMessages(channelId: String, timestamp: Long, count: Int, includeSelfMessage: Boolean): List<TDSMessage> =
        withContext(TDSDispatchers.IO) {
            client.getMessages(channelId, timestamp, count, includeSelfMessage)
        }

    /**
     * Returns the client's result as is, including null.
     */
    override fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String? =
        client.getPeerIdFromSingleTypeChannelId(channelId, myId)

    override suspend fun getReadInfo(channelId: String): Map<String, Long> = withContext(TDSDispatchers.IO) {
        client.getReadInfo(channelId)
    }

    override suspend fun getScheduleMessages(channelId: String, timestamp: Long, count: Int, includeSelfMessage: Boolean): List<ScheduledMessage> =
        withContext(TDSDispatchers.IO) {
            client.getScheduleMessages(channelId, timestamp, count, includeSelfMessage)
        }

    override fun init() {
        client.init()
    }

    override suspend fun isChannelExist(channelId: String): Boolean = withContext(TDSDispatchers.IO) {
        client.isChannelExist(channelId)
    }

    override fun isConnected(): Boolean = client.isConnected()

    override suspend fun postCustomMessageWithAttr(
        channelId: String,
        channelType: TDSChannelType,
        notifyContent: String,
        messageContent: String,
        messageAttribute: MessageAttribute
    ) = withContext(TDSDispatchers.IO) {
        client.postCustomMessageWithAttr(channelId, channelType, notifyContent, messageContent, messageAttribute)
    }

    override suspend fun postMessage(
        channelId: String,
        channelType: TDSChannelType,
        message: TDSMessage
    ): TDSMessage = withContext(TDSDispatchers.IO) {
        client.postMessage(channelId, channelType, message)
    }

    override suspend fun postMessageEmoji(messageId: String, type: TDSEmojiType): Map<String, Int> =
        withContext(TDSDispatchers.IO) {
            client.postMessageEmoji(messageId, type)
        }

    override suspend fun postScheduleMessages(timeToSend: Long, channelId: String, messages: List<TDSMessage>): TDSMessage =
        withContext(TDSDispatchers.IO) {
            client.postScheduleMessage(timeToSend, channelId, messages)
        }

    override suspend fun putChannelUserAttr(channelId: String, tags: List<TDSChannelTag>?, memo: String?) = withContext(TDSDispatchers.IO) {
        client.putChannelUserAttr(channelId, tags, memo)
    }

    override suspend fun putReadInfo(
        channelId: String,
        readTimestamp: Long,
        type: UpdateReadInfoType
    ) {
        // Only ALL and JUIKER updates are sent to Juiker
        when (type) {
            // ALL and JUIKER both reach the client. For example, type ALL with readTimestamp 1000
            // calls client.putReadInfo(channelId, 1000). Any other type returns at once, with no
            // dispatcher switch and no client call.
            UpdateReadInfoType.ALL,
            UpdateReadInfoType.JUIKER -> withContext(TDSDispatchers.IO) {
                client.putReadInfo(channelId, readTimestamp)
            }
            else -> {}
        }
    }

    /**
     * Unlike the neighbouring calls, the three read-count queries are not wrapped in withContext.
     * The client call runs on the caller's dispatcher, and any thread switch is left to the
     * client.
     */
    override suspend fun queryMessageReadCountInfo(messageIds: List<String>): Map<String, Pair<Int, Int>> =
        client.queryMessageReadCountInfo(messageIds)

    override suspend fun queryMessageReadUsers(messageId: String, lastMessageTime: Long, count: Int): List<Pair<String, Long>> =
        client.queryMessageReadUsers(messageId, lastMessageTime, count)

    override suspend fun queryMessageUnreadUsers(messageId: String, lastUserID: String, count: Int): List<String> =
        client.queryMessageUnreadUsers(messageId, lastUserID, count)

    override suspend fun requestTotalUnreadCount() = withContext(TDSDispatchers.IO) {
        client.requestTotalUnreadCount()
    }

    override suspend fun setChannelUserBehavior(channelId: String, behavior: UserBehavior) = withContext(TDSDispatchers.IO) {
        client.setChannelUserBehavior(channelId, behavior)
    }

    override suspend fun setChannelVisibility(channelId: String, setVisible: Boolean) = withContext(TDSDispatchers.IO) {
        client.setChannelVisibility(channelId, setVisible)
    }
}
