/*
 * Wraps another PartnerService and forwards every member to it, while counting the suspend calls
 * that are in flight so a busy-resource LiveData can report a loading state. Each suspend method
 * runs its delegate call inside waitFor, which adds one to the count before the call and subtracts
 * one in finally. Both changes are posted to a main-thread Handler, which sets _isLoading to
 * whether the count is above zero. getChannels, both getMessages overloads and
 * queryMessageReadCountInfo first try the mock dispatcher and fall back to the wrapped service.
 * Non-suspend members pass straight through, some with a debug log, and never touch the count.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.network.TDSApiClientMockHelper

import kotlin.Pair

class TestablePartnerService(val service: PartnerService) : PartnerService {

    companion object {
        /**
         * Evaluates to "TestablePartnerService" and prefixes every log line from this wrapper.
         */
        private val TAG: String = TestablePartnerService::class.java.simpleName
    }

    /**
     * Holds no value until the first posted change runs. It is written only inside mainHandler
     * posts, which is why setValue can be used instead of postValue.
     */
    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Every update to busyCount and _isLoading goes through this Handler, so callers on any thread
     * or coroutine dispatcher never touch them directly.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Number of calls running through waitFor. Read and written only on the main thread.
    private var busyCount = 0

    /**
     * waitFor passes +1 or -1. With two overlapping calls the count goes 1 (true), 2 (true), 1
     * (still true), 0 (false), so loading clears only when the last running call finishes.
     */
    private fun changeBusyCount(delta: Int) {
        mainHandler.post {
            busyCount += delta
            _isLoading.value = busyCount > 0
        }
    }

    init {
        TDSLog.d(TAG, "Start using TestablePartnerService")
        // The resource is named after the runtime class, and the single registered entry is named
        // by the property reference, which gives the string _isLoading. The entry is tied to the
        // LiveData and the value true.
        BusyResourceConfig.configBusyResource(this::class.java.simpleName) {
            register(::_isLoading.name).busyOn(_isLoading, true)
        }
    }

    /**
     * The shared dispatcher is read again on every call rather than cached. A mock installed or
     * cleared after this wrapper is built therefore takes effect on the next call.
     */
    private fun getMockDataDispatcher(): TDSApiClientMockHelper.MockPartnerServiceDispatcher? {
        return TDSApiClientMockHelper.mockPartnerServiceDispatcher
    }

    override suspend fun broadcastMessages(
        channelIds: List<String>,
        messages: List<TDSMessage>
    ): List<TDSMessage> = waitFor("broadcastMessage($channelIds, $messages)") {
        service.broadcastMessages(channelIds, messages)
    }

    /**
     * A plain pass-through that is not wrapped in waitFor, so it never marks the service as busy.
     */
    override fun buildSingleTypeChannelId(myId: String, peerId: String): String {
        return service.buildSingleTypeChannelId(myId, peerId)
    }

    override suspend fun checkConnection() = waitFor("checkConnection()") {
        service.checkConnection()
    }

    /**
     * Lifecycle calls such as connect, destroy, disconnect and init only log and delegate; none of
     * them is counted as busy.
     */
    override fun connect() {
        TDSLog.d(TAG, "connect()")
        service.connect()
    }

    override suspend fun deleteScheduleMessage(messageIds: List<String>) =
        waitFor("deleteScheduleMessage($messageIds)") {
            service.deleteScheduleMessage(messageIds)
        }

    override fun destroy() {
        TDSLog.d(TAG, "destroy()")
        service.destroy()
    }

    override fun disconnect() {
        TDSLog.d(TAG, "disconnect()")
        service.disconnect()
    }

    override fun generateTransId(): String {
        return service.generateTransId()
    }

    /**
     * Returns whatever the wrapped service's getter returns, so listeners added or removed through
     * the wrapper act on that object. The same applies to channelListenerMap and coreListenerSet.
     */
    override val allChannelsListenerSet: MutableSet<TDSChannelListener>
        get() = service.allChannelsListenerSet

    override suspend fun getChannel(channelId: String): TDSChannel? =
        waitFor("getChannel($channelId)") {
            service.getChannel(channelId)
        }

    override val channelListenerMap: MutableMap<String, TDSChannelListener>
        get() = service.channelListenerMap

    /**
     * This is the only method that passes isMockData. The flag is true when the dispatcher has a
     * mockGetChannels handler, and it is used only in the start and end log lines.
     */
    override suspend fun getChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long,
        count: Int
    ): List<TDSChannel> =
        waitFor(
            "getChannels($channelTypeSet, $filter, $lastMessageTime, $count)",
            getMockDataDispatcher()?.mockGetChannels != null
        ) {
            // The wrapped service is called whenever the safe-call chain yields null: no
            // dispatcher, no mockGetChannels handler, or a null result. In every case the call
            // still counts as busy.
            getMockDataDispatcher()?.mockGetChannels?.getChannels(
                channelTypeSet,
                filter,
                lastMessageTime,
                count
            ) ?: service.getChannels(channelTypeSet, filter, lastMessageTime, count)
        }

    override val coreListenerSet: MutableSet<TDSCoreListener>
        get() = service.coreListenerSet

    override suspend fun getMessage(messageId: String): TDSMessage =
        waitFor("getMessage($messageId)") {
            service.getMessage(messageId)
        }

    override suspend fun getMessages(
        channelId: String,
        lastMessageId: String,
        count: Int
    ): List<TDSMessage> =
        waitFor("getMessages($channelId, $lastMessageId, $count)") {
            // The mock lookup follows the same fallback as getChannels. No isMockData flag is
            // passed, so the log lines show mock=false whichever source answers.
            getMockDataDispatcher()?.mockGetMessages?.getMessages(
                channelId,
                lastMessageId,
                count
            ) ?: service.getMessages(channelId, lastMessageId, count)
        }

    override suspend fun getMessages(
        channelId: String,
        timestamp: Long,
        count: Int,
        includeSelfMessage: Boolean
    ): List<TDSMessage> =
        waitFor("getMessages($channelId, $timestamp, $count, $includeSelfMessage)") {
            getMockDataDispatcher()?.mockGetMessages?.getMessages(
                channelId,
                timestamp,
                count,
                includeSelfMessage
            ) ?: service.getMessages(channelId, timestamp, count, includeSelfMessage)
        }

    /**
     * Pure delegation, with no logging and no busy tracking.
     */
    override fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String? {
        return service.getPeerIdFromSingleTypeChannelId(channelId, myId)
    }

    override suspend fun getReadInfo(
        channelId: String
    ): Map<String, Long> =
        waitFor("getReadInfo($channelId)") {
            service.getReadInfo(channelId)
        }

    override suspend fun getScheduleMessages(
        channelId: String,
        timestamp: Long,
        count: Int,
        includeSelfMessage: Boolean
    ): List<ScheduledMessage> =
        waitFor("getScheduleMessages($channelId, $timestamp, $count, $includeSelfMessage)") {
            service.getScheduleMessages(channelId, timestamp, count, includeSelfMessage)
        }

    override fun init() {
        TDSLog.d(TAG, "init()")
        service.init()
    }

    override suspend fun isChannelExist(channelId: String): Boolean =
        waitFor("isChannelExist($channelId)") {
            service.isChannelExist(channelId)
        }

    override fun isConnected(): Boolean {
        TDSLog.d(TAG, "isConnected()")
        return service.isConnected()
    }

    override suspend fun postCustomMessageWithAttr(
        channelId: String,
        channelType: TDSChannelType,
        notifyContent: String,
        messageContent: String,
        messageAttribute: MessageAttribute
    ) = waitFor("postCustomMessageWithAttr($channelId, $channelType, $notifyContent, $messageContent, $messageAttribute)") {
        service.postCustomMessageWithAttr(channelId, channelType, notifyContent, messageContent, messageAttribute)
    }

    override suspend fun postMessage(
        channelId: String,
        channelType: TDSChannelType,
        message: TDSMessage
    ): TDSMessage = waitFor("postMessage($channelId, $channelType, $message)") {
        service.postMessage(channelId, channelType, message)
    }

    override suspend fun postMessageEmoji(
        messageId: String,
        type: TDSEmojiType
    ): Map<String, Int> = waitFor("postMessageEmoji($messageId, $type)") {
        service.postMessageEmoji(messageId, type)
    }

    override suspend fun postScheduleMessages(
        timeToSend: Long,
        channelId: String,
        messages: List<TDSMessage>
    ): TDSMessage = waitFor("postScheduleMessage($timeToSend, $channelId, $messages)") {
        service.postScheduleMessages(timeToSend, channelId, messages)
    }

    override suspend fun putChannelUserAttr(
        channelId: String,
        tag: List<TDSChannelTag>?,
        memo: String?
    ) = waitFor("putChannelUserAttr($channelId, $tag, $memo)") {
        service.putChannelUserAttr(channelId, tag, memo)
    }

    override suspend fun putReadInfo(
        channelId: String,
        readTimestamp: Long,
        type: UpdateReadInfoType
    ) = waitFor("putReadInfo($channelId, $readTimestamp, $type)") {
        service.putReadInfo(channelId, readTimestamp, type)
    }

    /**
     * The mock read-count handler answers when it is present and returns non-null; otherwise the
     * wrapped service is queried.
     */
    override suspend fun queryMessageReadCountInfo(messageIds: List<String>): Map<String, Pair<Int, Int>> {
        return waitFor("queryMessageReadCountInfo($messageIds)") {
            getMockDataDispatcher()?.mockQueryMessageReadInfo?.queryMessageReadCountInfo(messageIds)
                ?: service.queryMessageReadCountInfo(messageIds)
        }
    }

    override suspend fun queryMessageReadUsers(
        messageId: String,
        lastMessageTime: Long,
        count: Int
    ): List<Pair<String, Long>> {
        return waitFor("queryMessageUnreadUsers($messageId, $lastMessageTime, $count)") {
            service.queryMessageReadUsers(messageId, lastMessageTime, count)
        }
    }

    override suspend fun queryMessageUnreadUsers(
        messageId: String,
        lastUserID: String,
        count: Int
    ): List<String> {
        return waitFor("queryMessageUnreadUsers($messageId, $lastUserID, $count)") {
            service.queryMessageUnreadUsers(messageId, lastUserID, count)
        }
    }

    override suspend fun requestTotalUnreadCount() =
        waitFor("requestTotalUnreadCount()") {
            service.requestTotalUnreadCount()
        }

    override suspend fun setChannelUserBehavior(channelId: String, behavior: UserBehavior) =
        waitFor("setChannelUserBehavior($channelId, $behavior)") {
            // Because this log runs inside the block, it appears between the waitFor start and end
            // lines for the same call.
            TDSLog.i(TAG, "setChannelUserBehavior($channelId, $behavior)")
            service.setChannelUserBehavior(channelId, behavior)
        }

    override suspend fun setChannelVisibility(channelId: String, setVisible: Boolean) =
        waitFor("setChannelVisibility($channelId, $setVisible)") {
            service.setChannelVisibility(channelId, setVisible)
        }

    // Flags the service as busy while the block runs.
    private suspend fun <Result> waitFor(
        name: String, isMockData: Boolean = false, block: suspend () -> Result
    ): Result {
        try {
            // The hashCode of _isLoading in the log tag lets the start and end lines of one
            // wrapper be matched when several wrappers log at once.
            TDSLog.i(TAG, "[waitFor:${_isLoading.hashCode()} start] $name, mock=$isMockData")
            // Each change is posted to the main thread as its own message, so observers see the
            // busy state even for a short call, and it stays busy until every running call ends.
            changeBusyCount(1)
            // The finally also runs when block throws or the coroutine is cancelled at a
            // suspension point. The decrement therefore happens on every exit, and a failed call
            // cannot leave the service marked busy.
            return block()
        } finally {
            TDSLog.i(TAG, "[waitFor:${_isLoading.hashCode()} end] $name, mock=$isMockData")
            // The decrement is posted rather than applied at once, so _isLoading turns false only
            // after the main thread handles it. That happens after the block's result has already
            // been handed back to the caller.
            changeBusyCount(-1)
        }
    }

}
