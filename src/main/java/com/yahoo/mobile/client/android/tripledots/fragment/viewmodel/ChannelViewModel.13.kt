package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.createBubbleReplySpec
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class ChannelViewModel() : TDSChannelListener, ViewModel() {

    companion object {
        private const val TAG = "ChannelViewModel"
    }

    internal val repository: ChannelRepository

    var progressUpdateHandler: ((progress: Int) -> Unit)? = null
    var onErrorOccurred: ((error: Throwable) -> Unit)? = null
    var onMessageReceived: (() -> Unit)? = null
    var showToastHandler: ((message: String, type: TDSToastType) -> Unit)? = null
    var onSendingMessagePeerBlockedOccurred: (() -> Unit)? = null
    var onDismiss: ((Long) -> Unit)? = null

    private var requestDisplayBubblesIndexRangeHandler: (() -> IntRange)? = null
    private val channelType: LiveData<TDSChannelType>

    lateinit var autoScrollHelper: MessagesAutoScroller

    private val telemetryTracker: TelemetryTracker

    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection,
    }

    enum class ScrollType {
        OPEN_FROM_DEFAULT,
    }

    /**
     * scroll to a specified message, if found
     */
    fun scrollToMessage(
        msgId: String,
        scrollType: ScrollType?,
        offset: Int,
        animateHighlight: Boolean
    ) {
        viewModelScope.launch {
            try {
                val messageBubble = repository.getMessage(msgId)

                // Recalled messages are never scrolled to. Show a toast and stop.
                if (messageBubble.recallStatus != null) {
                    showToastHandler?.invoke(
                        string(R.string.tds_reply_message_view_recalled),
                        TDSToastType.NORMAL
                    )
                    return@launch
                }

                // a message opened by default is dropped in favour of a refresh if it no longer exists for the current user
                if (scrollType == ScrollType.OPEN_FROM_DEFAULT &&
                    !repository.isMessageExistedForCurrentUser(messageBubble)
                ) {
                    refreshBubbles()
                    return@launch
                }

                //find in current bubbles first, and scroll to it by index if found
                val index = messageDataSource.currentMessages
                    .indexOfLast { it.message?.messageId == msgId }
                    .takeIf { it >= 0 }
                // indexOfLast picks the latest copy if the id appears more than once, and takeIf
                // maps the -1 "not found" result to null.
                if (index != null) {
                    autoScrollHelper.scrollTo(
                        ScrollTarget.IndexWithOffset(
                            index,
                            offset,
                            animateHighlight
                        )
                    )
                } else {
                    //set a flag to indicate scroll to the message
                    autoScrollHelper.scheduleNextScrollTo(
                        ScrollTarget.MessageId(
                            msgId,
                            offset,
                            animateHighlight
                        )
                    )

                    // load target messages, and scroll to it once loaded
                    loadMessages(
                        LoadMoreDirection.BiDirection,
                        PageToken.ByTimestamp(messageBubble.sendTime ?: 0L),
                        true
                    )
                }
            } catch (tr: Throwable) {
                // Errors from the lookup or the scroll steps are logged and passed to
                // onErrorOccurred, if it is set.
                TDSLog.e(TAG, "[scrollToMessage]" + getStackTraceString(tr))
                onErrorOccurred?.invoke(tr)
            }
        }
    }

    fun setRequestDisplayBubblesIndexRangeHandler(requestDisplayBubblesIndexRangeHandler: (() -> IntRange)?) {
        this.requestDisplayBubblesIndexRangeHandler = requestDisplayBubblesIndexRangeHandler
    }

    private suspend fun setReplyMessageUiSpec(
        bubble: MessageBubble,
        message: TDSMessage
    ): Boolean {
        val spec = message.createBubbleReplySpec(repository)
        // Leaves the bubble untouched when the spec is missing or invalid, and reports this with
        // false.
        if (spec == null || !spec.isValid()) {
            return false
        }
        bubble.setReplyMessageViewUiSpec(spec)
        return true
    }

    fun tagEmoji(type: TDSEmojiType, bubble: MessageBubble): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        // When the channel type is not yet known or the bubble has no message id, the returned
        // LiveData never gets a value, so observers receive no result at all.
        val currentChannelType = channelType.value ?: return liveData
        val messageId = bubble.message?.messageId ?: return liveData

        viewModelScope.launch {
            try {
                val isChannelBlocked = isChannelBlocked()
                if (!isChannelBlocked) {
                    val feelings = repository.postMessageEmoji(messageId, type)
                    val feeling = type.value
                    bubble.message?.myFeeling = feeling
                    bubble.message?.feelings = feelings
                    // Mark the bubble dirty before notifying so the data source redraws it with
                    // the new feelings.
                    bubble.isDirty = true
                    messageDataSource.notifyDataSetChanged("tagEmoji.succeed")

                    // tell the other members of the channel about the new emoji counts
                    val payload = feelingsConverter.toUpdateEmojiCountActionPayload(messageId, feeling, feelings)
                    repository.postCustomMessageWithAttr(
                        channelType = currentChannelType,
                        message = payload,
                        attribute = MessageAttribute(false, false, true, false, false, false)
                    )

                    // Broadcast channels also store the counts through postFeeling, on top of the
                    // custom message sent to members.
                    if (currentChannelType == TDSChannelType.BROADCAST) {
                        repository.postFeeling(messageId, feelings)
                    }
                }
                // Emits true only when the channel is not blocked and every post above succeeded.
                // It emits false when blocked, and the catch emits false if any step threw. A
                // failure after the local feeling update still leaves that update on the bubble.
                liveData.value = !isChannelBlocked
            } catch (tr: Throwable) {
                TDSLog.e(TAG, "[tagEmoji]" + getStackTraceString(tr))
                liveData.value = false
                telemetryTracker.logEvent(tr)
            }
        }

        return liveData
    }

    suspend fun updateBlockState(
        peerUserId: String,
        isBlocked: Boolean
    ): UpdateChannelBlockedResult = suspendCoroutine { continuation ->
        val updateBlocked: suspend () -> UpdateChannelBlockedResult = {
            repository.updateBlockState(peerUserId, isBlocked)
        }
        viewModelScope.launch {
            // The repository call runs in viewModelScope, not in the caller's coroutine.
            // runCatching turns a thrown error into a Result, so resumeWith rethrows it in the
            // caller instead of losing it inside the launched job.
            continuation.resumeWith(runCatching { updateBlocked() })
        }
    }
}
