package com.yahoo.mobile.client.android.tripledots.manager.partner

import android.app.Notification
import android.app.NotificationChannel
import com.google.gson.Gson
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerChannelConverter
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerFeelingsConverter
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerMessageConverter
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.toPayloadJson
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.network.juiker.JuikerConfig
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.pribeno.im.IM20JsonMapping
import org.pribeno.util.Utils

class JuikerClient(
    private val config: JuikerConfig,
    isProduction: Boolean,
    notification: Notification?,
    notificationChannel: NotificationChannel?,
    private val eventHub: JuikerEventHub
) {

    // any job launched in this scope needs to handle the crash by itself
    private val coroutineScope: CoroutineScope = MainScope() + CoroutineExceptionHandler { _, throwable ->
        TDSLog.i(TAG, "Uncaught coroutine exception: $throwable")
    }

    private val gson = Gson()
    private val channelConverter = JuikerChannelConverter()
    private val feelingsConverter = JuikerFeelingsConverter(gson)
    private val messageConverter = JuikerMessageConverter(gson, feelingsConverter = feelingsConverter)
    private val sender = JuikerSender(gson, feelingsConverter)
    /**
     * This callback re-requests the total unread count. The receiver calls it from inside its own
     * flow, so the count gets refreshed without a caller asking.
     */
    private val receiver = JuikerReceiver(coroutineScope, gson, messageConverter, eventHub) {
        requestTotalUnreadCount()
    }
    private val connection = JuikerConnection(config, isProduction, notification, notificationChannel, eventHub)

    init {
        // If this first request throws, the exception reaches the scope's handler and is only
        // logged. Construction still completes.
        coroutineScope.launch(TDSDispatchers.main) {
            requestTotalUnreadCount()
        }
    }

    /**
     * The ids sit in the first element of "broadcast_messages", which is itself a list of maps.
     * Each map gets wrapped on its own. A missing key yields an empty list. An empty outer list
     * makes get(0) throw.
     */
    private fun toMessageIm20JsonMapping(im20JsonMapping: IM20JsonMapping?): List<IM20JsonMapping> {
        val list = mutableListOf<IM20JsonMapping>()
        @Suppress("UNCHECKED_CAST")
        val broadcastMessages = (im20JsonMapping?.map?.get("broadcast_messages") as? List<*>)
            ?.get(0) as List<Map<String, Any>>?
        broadcastMessages?.forEach {
            list.add(IM20JsonMapping(it))
        }
        return list
    }

    /**
     * The server ids are copied back onto the messages passed in. The same list is returned, now
     * mutated. A response with more entries than messages makes the indexing throw. A response
     * with fewer entries leaves the trailing messages with their old ids.
     */
    suspend fun broadcastMessage(channelIds: List<String>, messages: List<TDSMessage>): List<TDSMessage> {
        connection.checkConnection("broadcastMessage()")
        val response = sender.broadcastMessages(channelIds, messages)
        // assign the returned ids to the sent messages by position
        toMessageIm20JsonMapping(response).forEachIndexed { index, mapping ->
            messages[index].channelId = mapping.chID
            messages[index].messageId = mapping.msgID
        }
        return messages
    }

    fun buildSingleTypeChannelId(myId: String, peerId: String): String {
        return JuikerUtils.buildSingleTypeChannelId(myId, peerId, config.botId)
    }

    suspend fun checkConnection() {
        connection.checkConnection("checkConnection()")
    }

    fun connect() {
        connection.connect()
    }

    suspend fun deleteScheduleMessage(messageIds: List<String>) {
        connection.checkConnection("deleteScheduleMessage()")
        sender.deleteMessages(messageIds)
    }

    fun destroy() {
        connection.destroy()
    }

    fun disconnect() {
        connection.disconnect()
    }

    fun generateTransactionId(): String {
        return Utils.createTransId()
    }

    suspend fun getChannel(channelId: String): TDSChannel? {
        connection.checkConnection("getChannel()")
        val response = sender.queryChannelInfo(channelId)
        // Only the first returned channel is converted. A null or empty list gives null.
        return response?.channels?.firstOrNull()?.let { channelConverter.toChannel(IM20JsonMapping(it)) }
    }

    suspend fun getChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long,
        count: Int
    ): List<TDSChannel> {
        connection.checkConnection("getChannels()")
        val response = sender.queryGroupChannelListInfo(
            channelTypeSet.mapTo(LinkedHashSet()) { it.toJuikerValue() },
            lastMessageTime,
            -count,
            filter.readStatus.toJuikerValue(),
            JuikerUserAttributeUtils.toUserAttribute(filter),
            filter.visibility.toJuikerValue()
        )
        return (response?.channels ?: emptyList()).map {
            channelConverter.toChannel(IM20JsonMapping(it))
        }
    }

    suspend fun getMessage(messageId: String): TDSMessage {
        connection.checkConnection("getMessage()")
        // The register id is required before the query goes out. A missing id therefore fails
        // without a network request.
        val registerId = UserProfileRegistry.requireRegisterId()
        val response = sender.queryMessage(messageId)
        return messageConverter.toMessage(IM20JsonMapping(response?.messages?.firstOrNull()), registerId)
    }

    suspend fun getMessages(channelId: String, lastMessageId: String, count: Int): List<TDSMessage> {
        connection.checkConnection("getMessages()")
        TDSLog.i(TAG, "getMessages(channelId=$channelId, lastMessageId=$lastMessageId, count=$count)")
        val registerId = UserProfileRegistry.requireRegisterId()
        val response = sender.queryMessage(channelId, lastMessageId, count)
        // A null message list from the server becomes an empty result, not an error.
        return response?.messages?.map {
            messageConverter.toMessage(IM20JsonMapping(it), registerId)
        } ?: emptyList()
    }

    fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String? {
        return JuikerUtils.getPeerIdFromSingleTypeChannelId(channelId, myId, config.botId)
    }

    suspend fun getReadInfo(channelId: String): Map<String, Long> {
        connection.checkConnection("getReadInfo()")
        val response = sender.queryChannelReadInfo(channelId)
        val readInfo = mutableMapOf<String, Long>()
        response?.readInfo?.forEach {
            val info = IM20JsonMapping(it)
            val userId = with(JuikerUtils) { info.userID.convertIdFromJuikerResponse() }
            val lastReadTime = info.lastReadTime
            // Entries without a user id or a read time are skipped. A user listed twice keeps the
            // last read time seen.
            if (!userId.isNullOrEmpty() && lastReadTime != null) {
                readInfo[userId] = lastReadTime
            }
        }
        return readInfo
    }

    suspend fun getScheduleMessages(
        channelId: String,
        timestamp: Long,
        count: Int,
        includeSelfMessage: Boolean
    ): List<ScheduledMessage> {
        connection.checkConnection("getScheduleMessages()")
        val adjustedTimestamp = adjustTimestamp(timestamp, count, includeSelfMessage)
        TDSLog.i(
            TAG,
            "getScheduleMessages(timestamp=$timestamp, adjustedTimestamp=$adjustedTimestamp, count=$count, includeSelfMessage=$includeSelfMessage)"
        )
        val response = sender.queryScheduleMessage(channelId, adjustedTimestamp, count)
        return (response?.messages ?: emptyList()).asSequence()
            .filterIsInstance<Map<String, Any>>()
            .map { IM20JsonMapping(it) }
            .mapNotNull { it.toScheduledMessage() }
            .toList()
    }

    fun init() {
        connection.init(receiver)
        connection.observeConnectionStateForever { eventHub.notifyConnectionStatusChanged(it) }
    }

    suspend fun isChannelExist(channelId: String): Boolean {
        connection.checkConnection("isChannelExist()")
        val response = sender.queryChannelInfo(channelId)
        // A channel counts as existing only when the info query returns at least one channel.
        return !response?.channels.isNullOrEmpty()
    }

    fun isConnected(): Boolean {
        return connection.isConnected()
    }

    suspend fun postCustomMessageWithAttr(
        channelId: String,
        channelType: TDSChannelType,
        notifyContent: String,
        messageContent: String,
        messageAttribute: MessageAttribute
    ) {
        connection.checkConnection("postCustomMessage()")
        TDSLog.i(TAG, "postCustomMessageWithAttr() payload = $messageContent")
        sender.sendCustomMessageWithAttr(
            channelId,
            channelType.toJuikerValue(),
            notifyContent,
            messageContent,
            attribute = messageAttribute.toJuikerMessageAttribute()
        )
    }

    suspend fun postMessage(channelId: String, channelType: TDSChannelType, message: TDSMessage): TDSMessage {
        connection.checkConnection("postMessage()")
        val registerId = UserProfileRegistry.requireRegisterId()
        // A message that already carries a transaction id keeps it. Only a message without one
        // gets a freshly generated id.
        val transId = message.transId ?: generateTransactionId()
        val response = sender.sendTextMessage(
            transId,
            channelId,
            channelType.toJuikerValue(),
            message.toPayloadJson()
        )
        return messageConverter.toMessage(response, registerId)
    }

    suspend fun postMessageEmoji(messageId: String, type: TDSEmojiType): Map<String, Int> {
        connection.checkConnection("postMessageEmoji()")
        return sender.sendPostMsgFeelingWithMsgID(messageId, type).orEmpty()
    }

    suspend fun postScheduleMessage(timeToSend: Long, channelId: String, messages: List<TDSMessage>): TDSMessage {
        connection.checkConnection("postScheduleMessage()")
        val registerId = UserProfileRegistry.requireRegisterId()
        val response = sender.sendScheduleMessages(timeToSend, channelId, messages)
        return messageConverter.toMessage(response, registerId)
    }

    suspend fun putChannelUserAttr(channelId: String, tags: List<TDSChannelTag>?, memo: String?) {
        connection.checkConnection("putChannelUserAttr()")
        // The memo goes in twice: it is folded into the computed attributes and also passed on its
        // own.
        val calculateUserAttributes = JuikerUserAttributeUtils.calculateUserAttributes(tags, memo)
        sender.setChannelUserAttr(channelId, calculateUserAttributes, memo)
    }

    suspend fun putReadInfo(channelId: String, readTimestamp: Long) {
        connection.checkConnection("putReadInfo()")
        sender.markRead(channelId, readTimestamp)
    }

    suspend fun queryMessageReadCountInfo(messageIds: List<String>): Map<String, Pair<Int, Int>> {
        connection.checkConnection("queryMessageReadCount()")
        val readCounts = mutableMapOf<String, Pair<Int, Int>>()
        val response = sender.queryMessageReadCountInfo(messageIds)
        response?.result?.forEach {
            // A missing or non-String msgID throws here. Counts that are missing or not Int become
            // -1. If a message id repeats, the later entry overwrites the earlier one.
            val messageId = it["msgID"] as String
            val readCount = it["readCount"] as? Int ?: -1
            val unreadCount = it["unreadCount"] as? Int ?: -1
            readCounts[messageId] = Pair(readCount, unreadCount)
        }
        return readCounts
    }

    suspend fun queryMessageReadUsers(messageId: String, lastMessageTime: Long, count: Int): List<Pair<String, Long>> {
        connection.checkConnection("queryMessageReadUsers()")
        val response = sender.queryMessageReadUsers(messageId, lastMessageTime, count)
        val readUsers = mutableListOf<Pair<String, Long>>()
        response?.users?.forEach {
            // Both casts throw when a field is missing or has another type. One bad entry fails
            // the whole call.
            val userId = it["userID"] as String
            val readTime = it["readTime"] as Long
            readUsers.add(Pair(userId, readTime))
        }
        return readUsers
    }

    suspend fun queryMessageUnreadUsers(messageId: String, lastUserID: String, count: Int): List<String> {
        connection.checkConnection("queryMessageUnreadUsers()")
        val response = sender.queryMessageUnreadUsers(messageId, lastUserID, count)
        return response?.userIDList ?: emptyList()
    }

    /**
     * Nothing comes back from this call. It is reached from init, from the receiver callback and
     * from callers.
     */
    suspend fun requestTotalUnreadCount() {
        connection.checkConnection("requestTotalUnreadCount()")
        sender.queryUserUnreadCount()
    }

    suspend fun setChannelUserBehavior(channelId: String, behavior: UserBehavior) {
        connection.checkConnection("setChannelUserBehavior()")
        sender.setChannelUserBehavior(channelId, behavior)
    }

    suspend fun setChannelVisibility(channelId: String, isVisible: Boolean) {
        connection.checkConnection("setChannelVisibility()")
        sender.setChannelUserSetting(channelId, isVisible)
    }

    /**
     * This overload pages by timestamp rather than by message id. It applies the same timestamp
     * shift as getScheduleMessages.
     */
    suspend fun getMessages(
        channelId: String,
        timestamp: Long,
        count: Int,
        includeSelfMessage: Boolean
    ): List<TDSMessage> {
        connection.checkConnection("getMessages()")
        val adjustedTimestamp = adjustTimestamp(timestamp, count, includeSelfMessage)
        TDSLog.i(
            TAG,
            "getMessages(channelId=$channelId, timestamp=$timestamp, adjustedTimestamp=$adjustedTimestamp, count=$count, includeSelfMessage=$includeSelfMessage)"
        )
        val registerId = UserProfileRegistry.requireRegisterId()
        val response = sender.queryMessage(channelId, adjustedTimestamp, count)
        return response?.messages?.map {
            messageConverter.toMessage(IM20JsonMapping(it), registerId)
        } ?: emptyList()
    }

    // Shifts the timestamp by one in the query direction so the message at the timestamp itself is included
    private fun adjustTimestamp(timestamp: Long, count: Int, includeSelfMessage: Boolean): Long {
        // When includeSelfMessage is set, the sign of count picks the shift. Timestamp 1000 with
        // count 20 becomes 999, and with count -20 it becomes 1001. A count of 0, or
        // includeSelfMessage off, leaves 1000 unchanged.
        return if (includeSelfMessage && count > 0) {
            timestamp - 1
        } else if (includeSelfMessage && count < 0) {
            timestamp + 1
        } else {
            timestamp
        }
    }

    companion object {
        private const val TAG = "JuikerClient"
    }
}
