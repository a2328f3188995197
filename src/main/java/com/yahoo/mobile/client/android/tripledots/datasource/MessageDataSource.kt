/*
 * Keeps the ordered message bubbles of one channel and fills them page by page from
 * ChannelRepository. load() flags the direction as loading in MessagePagination and clears state
 * on refresh. It then fetches messages, plus read info for the first page of a single channel, in
 * parallel, and fills nicknames. MessageBubblesTransformer merges the old and new bubbles, and a
 * copy of the result is published through messageBubblesWatcher. The bubble list and pagination
 * are shared by load, append, removal and dedupe methods, and only notifyDataSetChanged and
 * notifyItemChanged publish changes to observers.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LoadMoreDirection
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Message data source, which loads the message bubble belonging to the channel.
 */
internal class MessageDataSource(
    attachedMessageContent: TDSMessageContent? = null,
    private val spec: TDSChannelTabUiSpec,
    private val repository: ChannelRepository,
    private val channelCache: ChannelCache
) {

    /**
     * Invoked only when load starts with an empty bubble list and the transform and publish steps
     * finish without throwing.
     */
    var onFirstPageLoaded: (() -> Unit)? = null
    /**
     * Invoked at the end of every load call, including skipped and failed ones; the list holds the
     * newly loaded bubbles, or is empty if the fetch never finished.
     */
    var onLoadMoreCompleted: ((LoadMoreDirection, List<MessageBubble>) -> Unit)? =
        null
    /**
     * Mutated in place by most methods; observers only ever receive copies of it.
     */
    private val messageBubbles = ArrayList<MessageBubble>()

    /**
     * Once message bubble updated, messageBubblesWatcher will emit the event which UI should listen.
     */
    val messageBubblesWatcher = MutableLiveData<List<MessageBubble>>()

    /**
     * Posted true only while a first page loads, and posted false after any load that passes the
     * shouldLoadMore check.
     */
    private val _isLoadingViewVisible = MutableLiveData<Boolean>()
    val isLoadingViewVisible: LiveData<Boolean> = _isLoadingViewVisible

    /**
     * 30 is also the message count requested per page in loadMessagesFromJuiker.
     */
    internal val pagination = MessagePagination(spec, 30)
    private val transformer =
        MessageBubblesTransformer(spec, attachedMessageContent)

    val nextPageToken: PageToken?
        get() {
            return pagination.nextPageToken
        }

    val prevPageToken: PageToken?
        get() {
            return pagination.prevPageToken
        }

    /**
     * Logs each message, numbering them from the given offset.
     */
    private fun TDSLog.i(tag: String, offset: Int, newMessages: List<TDSMessage>) {
        // The index is shifted by offset, so with offset 30 the third message is logged as [32].
        newMessages.forEachIndexed { index, message ->
            i(
                tag,
                "[${index + offset}] ${message.messageId}, sendTime=${message.sendTime}" +
                    ", timeToSend=${message.timeToSend}, type=${message.type},property=${message.property}"
            )
        }
    }

    fun canLoadNextPage(): Boolean {
        return pagination.canLoadNextPage()
    }

    fun canPreloadNextPage(): Boolean {
        return pagination.canPreloadNextPage()
    }

    fun canPreloadPrevPage(): Boolean {
        return pagination.canPreloadPrevPage()
    }

    val currentMessages: List<MessageBubble>
        get() = messageBubbles

    /**
     * Append the messageBubble to the end of chat room (bottom)
     * @param bubble NewMessageBubble to be added
     */
    fun appendMessageBubble(
        channel: TDSChannel?,
        bubble: MessageBubble
    ): Boolean {
        TDSLog.i(TAG, "appendMessageBubble()")

        // While a next page can still be loaded, the list does not reach the newest messages, so
        // the bubble is not added and false is returned.
        if (pagination.canLoadNextPage()) {
            TDSLog.i(TAG, "Skip! canLoadNextPage is true")
            return false
        }

        val lastMessageBubble = messageBubbles.lastOrNull()
        // Only the last bubble is compared, using MessageBubble equality; a duplicate deeper in
        // the list is still added.
        if (lastMessageBubble == bubble) {
            TDSLog.i(TAG, "Skip! given bubble exists in last of message bubbles.")
            return false
        }

        bubble.timestampDisplayMode = spec.timestampDisplayMode

        // An ATTACHED bubble stays at the bottom: with five bubbles and an attached one last, the
        // new bubble goes to index 4 and the attached one moves to index 5.
        if (lastMessageBubble?.sendingStatus == MessageBubble.SendingStatus.ATTACHED) {
            messageBubbles.add(messageBubbles.size - 1, bubble)
            transformer.setupSessionPosition(channel, messageBubbles, bubble)
        } else {
            messageBubbles.add(bubble)
            transformer.setupSessionPosition(channel, messageBubbles, bubble)
        }
        // Appending does not publish; the caller must call notifyDataSetChanged for observers to
        // see the bubble.
        return true
    }

    private fun notifyFirstPageLoaded() {
        TDSLog.i(TAG, "notifyFirstPageLoaded()")
        onFirstPageLoaded?.invoke()
    }

    private fun notifyLoadMoreStarted(direction: LoadMoreDirection) {
        TDSLog.i(TAG, "notifyLoadMoreStarted($direction)")
        pagination.setIsLoading(direction, true)
    }

    private fun notifyLoadMoreComplete(
        direction: LoadMoreDirection,
        newMessages: List<MessageBubble>
    ) {
        TDSLog.i(TAG, "notifyLoadMoreComplete($direction)")

        // The loading flag is cleared before the callback runs, so the callback sees the direction
        // as idle.
        pagination.setIsLoading(direction, false)
        onLoadMoreCompleted?.invoke(direction, newMessages)
    }

    private fun notifyRefresh(direction: LoadMoreDirection) {
        TDSLog.i(TAG, "notifyRefresh($direction)")

        // Dropping every bubble makes the following load treat this page as the first page.
        pagination.reset(direction)
        messageBubbles.clear()
    }

    suspend fun load(
        channel: TDSChannel?,
        direction: LoadMoreDirection,
        pageToken: PageToken,
        isRefresh: Boolean
    ) {
        TDSLog.i(TAG, "load($direction, $pageToken, isRefresh=$isRefresh)")

        var loadedMessages: List<MessageBubble> = emptyList()

        // The flag is set before the shouldLoadMore check, so both the early return and the
        // finally block must clear it through notifyLoadMoreComplete.
        notifyLoadMoreStarted(direction)

        if (isRefresh) {
            notifyRefresh(direction)
        }

        if (!pagination.shouldLoadMore(direction)) {
            TDSLog.i(TAG, "Skip! shouldLoadMore($direction) is false")
            notifyLoadMoreComplete(direction, loadedMessages)
            return
        }

        // The first page is detected by an empty list, so a refresh always counts as a first page.
        val isFirstPage = messageBubbles.isEmpty()
        try {
            if (isFirstPage) {
                _isLoadingViewVisible.postValue(true)
            }

            val channelType = channel?.type ?: TDSChannelType.UNKNOWN

            loadedMessages =
                loadMessagesByDirectionAndReadInfo(
                    pageToken,
                    direction,
                    channelType,
                    isFirstPage
                )
            // Nicknames are filled before transforming, so the merged list already carries them.
            fillNickname(loadedMessages)
            val localAllMessages =
                transformer.transform(
                    channel,
                    pagination,
                    messageBubbles,
                    loadedMessages,
                    direction
                )

            // readMarkBubble is read after transform, which may have set it from the new page.
            if (channelType == TDSChannelType.SINGLE && transformer.readMarkBubble == null) {
                // In a single channel without a read mark, mark my loaded messages as read
                transformer.markMyMessageAsRead(channelCache, loadedMessages)
            }
            // The transformer's output replaces the whole list, so it must contain the old bubbles
            // as well as the new ones.
            messageBubbles.clear()
            messageBubbles.addAll(localAllMessages)
            // notifyDataSetChanged assigns LiveData.value, which is only allowed on the main
            // thread, so load must resume there; the network calls switch to Dispatchers.IO
            // themselves.
            notifyDataSetChanged("load($direction, $pageToken, isRefresh=$isRefresh)")
            if (isFirstPage) {
                notifyFirstPageLoaded()
            }
        } finally {
            // Runs on success and on exception; an exception still propagates to the caller after
            // the flags are reset.
            _isLoadingViewVisible.postValue(false)
            notifyLoadMoreComplete(direction, loadedMessages)
        }
    }

    /**
     * Fill nickname into MessageBubble
     */
    internal suspend fun fillNickname(newMessages: List<MessageBubble>) {
        // Collects senders missing from the cache, skipping the configured bot id, which is
        // compared ignoring case.
        val unKnownList: MutableList<String> = mutableListOf()
        for (bubble in newMessages) {
            bubble.message?.sender?.let { uid ->
                val botId = TDSEnvironment.configProvider.botId
                if (channelCache.getUserInfoOrNull(uid) == null && !uid.equals(botId, true)) {
                    unKnownList.add(uid)
                }
            }
        }
        // distinct() sends each uid once, so three messages from the same sender request that user
        // once; the call is made even when the list is empty.
        repository.getUserInfoListAndSaveToCache(unKnownList.distinct())
        for (bubble in newMessages) {
            // Every bubble gets a nickname from the repository, including bubbles whose message is
            // null.
            bubble.nickname = repository.getNickname(bubble.message)
        }
    }

    /**
     * Find out specified messageBubble
     * @param messageId Specified Message ID
     * @return MessageBubble which has given messageId(nullable)
     */
    fun findMessageBubbleOrNull(messageId: String): MessageBubble? {
        // Returns the first match; bubbles without a message never match.
        return messageBubbles.find { it.message?.messageId == messageId }
    }

    val attachedMessageBubble: MessageBubble?
        get() {
            return transformer.attachedMessageBubble
        }

    fun clearAttachedMessage() {
        // Does nothing when the transformer holds no attached bubble, and does not publish the
        // change.
        attachedMessageBubble?.let { bubble ->
            messageBubbles.remove(bubble)
            transformer.clearAttachedMessage()
        }
    }

    fun distinctMessageBubbles() {
        TDSLog.i(TAG, "distinctMessageBubbles()")
        // Keeps the first bubble for each message id; all bubbles with a null message or id share
        // the null key, so only the first of them survives.
        val hashSet = HashSet<String?>()
        val tempBubbles: MutableList<MessageBubble> = mutableListOf()
        messageBubbles.forEach { bubble ->
            if (hashSet.add(bubble.message?.messageId)) {
                tempBubbles.add(bubble)
            }
        }
        messageBubbles.clear()
        messageBubbles.addAll(tempBubbles)
    }

    internal suspend fun loadMessagesByDirectionAndReadInfo(
        pageToken: PageToken,
        direction: LoadMoreDirection,
        channelType: TDSChannelType,
        isFirstPage: Boolean,
    ): List<MessageBubble> =
        coroutineScope {
            // Both requests run concurrently; read-info errors are caught inside, while a message
            // fetch failure cancels the scope and is rethrown.
            val deferredReadInfo = async { loadReadInfoToCache(channelType, isFirstPage) }
            val deferredMessages = async { loadMessagesByDirection(pageToken, direction) }
            deferredReadInfo.await()
            deferredMessages.await()
        }

    private suspend fun loadReadInfoToCache(
        channelType: TDSChannelType,
        isFirstPage: Boolean,
    ) {
        // Read info is only fetched for a single channel and only on its first page.
        if (channelType != TDSChannelType.SINGLE) {
            return
        }
        if (!isFirstPage) {
            return
        }
        try {
            val result = repository.getReadInfo()
            channelCache.saveCachedReadInfo(result)
        } catch (e: Throwable) {
            TDSLog.e(TAG, "loadReadInfoToCache : ${e.getStackTraceString()}")
        }
    }

    internal suspend fun loadMessagesByDirection(
        pageToken: PageToken,
        direction: LoadMoreDirection
    ): List<MessageBubble> {
        val loadedMessages = when (direction) {
            LoadMoreDirection.NextPage -> {
                // The page token is updated from the raw repository result, before undisplayable
                // messages are filtered out.
                loadMessagesFromJuiker(
                    pageToken,
                    isPrevPage = false
                ).also { loadedMessages ->
                    pagination.setNextPageToken(loadedMessages)
                }
            }
            LoadMoreDirection.PrevPage -> {
                loadMessagesFromJuiker(
                    pageToken,
                    isPrevPage = true
                ).also { loadedMessages ->
                    pagination.setPrevPageToken(loadedMessages)
                }
            }

            // Both sides are fetched around the same token on IO; the result lists the
            // previous-page messages first, followed by the next-page messages.
            LoadMoreDirection.BiDirection -> {
                coroutineScope {
                    val deferredPrevPageMessages = async(Dispatchers.IO) {
                        loadMessagesFromJuiker(pageToken, isPrevPage = true)
                    }
                    val deferredNextPageMessages = async(Dispatchers.IO) {
                        loadMessagesFromJuiker(pageToken, isPrevPage = false)
                    }
                    val loadedPrevPageMessages = deferredPrevPageMessages.await()
                    val loadedNextPageMessages = deferredNextPageMessages.await()

                    pagination.setPrevPageToken(loadedPrevPageMessages)
                    pagination.setNextPageToken(loadedNextPageMessages)

                    loadedPrevPageMessages + loadedNextPageMessages
                }
            }
        }

        // A message is dropped if it lacks an id or content, or if its content should not be
        // displayed; each kept message is cached by id and wrapped as a SENT bubble.
        return loadedMessages.mapNotNull { message ->
            // keep only messages with an id and content that should be displayed
            message.run { messageId?.let { messageId -> content?.let { content -> messageId to content } } }
                ?.takeIf { (_, content) -> content.shouldDisplayInChannel() }
                ?.let { (messageId, _) ->
                    channelCache.saveCachedMessage(messageId, message)
                    MessageBubble(message, MessageBubble.SendingStatus.SENT)
                        .apply {
                            timestampDisplayMode = spec.timestampDisplayMode
                        }
                }
        }
    }

    private suspend fun loadMessagesFromJuiker(
        pageToken: PageToken,
        isPrevPage: Boolean
    ): List<TDSMessage> {
        return withContext(Dispatchers.IO) {
            // Both token kinds request 30 messages in the chosen direction.
            return@withContext when (pageToken) {
                is PageToken.ByMessageId ->
                    repository.getMessagesById(
                        pageToken.messageId,
                        isPrevPage,
                        30
                    )
                is PageToken.ByTimestamp -> repository.getMessagesByTimestamp(
                    pageToken.timestamp,
                    isPrevPage,
                    30,
                    isPrevPage
                )
            }
        }
    }

    fun getLastReadBubbleIndexOrNull(): Int? {
        return transformer.getLastReadBubbleIndexOrNull()
    }

    fun markMyMessageAsRead() {
        transformer.markMyMessageAsRead(channelCache, messageBubbles)
    }

    fun notifyDataSetChanged(caller: String) {
        TDSLog.i(TAG, "notifyDataSetChanged() called by $caller")
        // A copy is published so that observers do not see later in-place changes to the list.
        messageBubblesWatcher.value = messageBubbles.toList()
    }

    fun notifyItemChanged(messageId: String) {
        val messageBubble = findMessageBubbleOrNull(messageId)
        messageBubble?.let { bubble ->
            bubble.isDirty = true
            messageBubblesWatcher.value = messageBubbles.toList()
        }
    }

    fun removeMessageBubble(bubble: MessageBubble): Boolean {
        // Does not publish; call notifyDataSetChanged afterwards.
        return messageBubbles.remove(bubble)
    }

    fun updateLastAddEmojiIconPosition(newBubble: MessageBubble) {
        // Only for bubbles from others: the flag moves from the last bubble in the list that holds
        // it onto newBubble, which this method does not add to the list.
        if (!newBubble.isSentByMe) {
            currentMessages.findLast {
                it.displayAddEmojiIcon
            }?.displayAddEmojiIcon = false

            newBubble.displayAddEmojiIcon = true
        }
    }

    companion object {
        private const val TAG = "MessageDataSource"
    }
}
