package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.launch

private const val TAG = "ChannelViewModel"

class ChannelViewModel : ViewModel(), TDSChannelListener {

    private val extraDataSource: MessageExtraDataSource? = TDSEnvironment.config.messageExtraDataSource
    private val telemetryTracker: TelemetryTracker = TDSEnvironment.sTelemetryLogger

    private val _channelId = MutableLiveData<String>()

    /**
     * The channel is looked up locally each time an id is posted, and only while something
     * observes it. Unobserved, its value stays null and a retry exits early.
     */
    private val _channel: LiveData<TDSChannel?> = Transformations.map(_channelId) { channelId ->
        TDSChannel.getLocalChannel(channelId)
    }

    val channel: LiveData<TDSChannel?> = _channel
    val channelType: LiveData<TDSChannelType?> = Transformations.map(_channel) { channel ->
        channel?.channelType
    }

    private val _loadingReplySpec = MutableLiveData<Boolean>()
    val loadingReplySpec: LiveData<Boolean> = _loadingReplySpec

    private val _isExtraLoading = MutableLiveData<Boolean>()
    val isExtraLoading: LiveData<Boolean> = _isExtraLoading

    /**
     * Must be assigned before any request or retry runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messageDataSource: MessageDataSource

    private val bubbleSender: BubbleSender = DefaultBubbleSender()

    fun reply(bubble: MessageBubble) {
        val message = bubble.message ?: return

        // The coroutine is cancelled when the ViewModel is cleared. Failures are only logged, so
        // the caller gets no error signal.
        viewModelScope.launch {
            try {
                bubbleSender.reply(message)
            } catch (throwable: Throwable) {
                TDSLog.e(TAG, "[reply]" + throwable.getStackTraceString())
            }
        }
    }

    fun reportAbuse(bubble: MessageBubble) {
        val messageId = bubble.message?.messageId ?: return
        // A host-supplied delegate takes precedence; the built-in report is used only when none is
        // configured.
        if (TDSEnvironment.config.abuseReportDelegate != null) {
            TDSEnvironment.config.abuseReportDelegate?.reportAbuseMessage(messageId)
        } else {
            defaultAbuseReport(messageId)
        }
    }

    fun requestExtra(bubble: MessageBubble) {
        val content = bubble.message?.content

        TDSLog.d(TAG, "requestExtra $content")

        if (content is TDSMessageContentOrder) {
            extraDataSource?.orderDataSource?.let { orderDataSource ->
                _isExtraLoading.value = true
                orderDataSource.loadOrderMessageExtra(content, bubble.isSentByMe) {
                    // Only order extras refresh the row, because `isSentByMe` can change how it
                    // renders.
                    _isExtraLoading.value = false
                    bubble.message?.messageId?.let { messageId ->
                        messageDataSource.notifyItemChanged(messageId)
                    }
                }
            }
        } else if (content is TDSMessageContentCampaign) {
            extraDataSource?.campaignDataSource?.let { campaignDataSource ->
                _isExtraLoading.value = true
                campaignDataSource.loadCampaignMessageExtra(content) {
                    _isExtraLoading.value = false
                }
            }
        } else if (content is TDSMessageContentText) {
            // Text without links needs no extra data.
            val links = content.links ?: return
            for (urlString in links) {
                viewModelScope.launch {
                    TDSLog.d(TAG, "requestExtra link $urlString")
                }
            }
        } else if (content is TDSMessageContentCollection) {
            val message = bubble.message ?: return
            _isExtraLoading.value = true
            getLottery(message, content)
            _isExtraLoading.value = false
        }
    }

    fun requestReplySpec(bubble: MessageBubble) {
        val message = bubble.message ?: return
        val messageId = message.messageId ?: return
        TDSLog.i(TAG, "requestReplySpec replyMsgId: ${message.replyMsgId}")

        // viewModelScope runs on the main dispatcher, which LiveData's `value` setter requires.
        viewModelScope.launch {
            try {
                _loadingReplySpec.value = true
                val replyFound = setReplyMessageUiSpec(bubble, message)
                // The row is redrawn only when a replied-to message was found.
                if (replyFound) {
                    messageDataSource.notifyItemChanged(messageId)
                }
            } catch (throwable: Throwable) {
                TDSLog.e(TAG, "[requestReplySpec]" + throwable.getStackTraceString())
                telemetryTracker.logEvent(throwable)
            } finally {
                // Reset in `finally` so the spinner also stops after an error.
                _loadingReplySpec.value = false
            }
        }
    }

    fun requestUserInfo(bubble: MessageBubble) {
        // Prefer the display sender, fall back to the sender
        val displaySender = bubble.message?.displaySender ?: bubble.message?.sender ?: return
        viewModelScope.launch {
            TDSLog.d(TAG, "requestUserInfo $displaySender")
            bubble.message?.messageId?.let { messageId ->
                messageDataSource.notifyItemChanged(messageId)
            }
        }
    }

    fun retrySendingMessageBubble(bubble: MessageBubble) {
        fun resendImage(message: TDSMessage) {
            val localPath = bubble.localImagePath
            // Without a local file there is nothing to upload again, so the image is not resent.
            if (localPath.isNullOrEmpty()) {
                return
            }

            // An image that never got a remote URL is uploaded again from disk; otherwise the
            // existing message is posted as is.
            if ((message.content as? TDSMessageContentImage)?.src?.url.isNullOrEmpty() &&
                    localPath.isNotEmpty()) {
                postImageMessage(localPath)
            } else {
                postMessage(message)
            }
        }

        fun retrySendingVideoMessage(channel: TDSChannel, channelType: TDSChannelType, message: TDSMessage) {
            TDSLog.d(TAG, "retrySendingVideoMessage $channelType")
            postMessage(message)
        }

        // Both the channel and its type must already be loaded, or the retry does nothing.
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return
        // Null when click events are disabled, which turns the retry into a no-op.
        val message = bubble.message.takeIf { isClickEventEnabled() }
        if (message != null) {
            // The failed bubble is removed first so the resend does not appear next to it, and the
            // visible list is refreshed only if something was removed.
            if (messageDataSource.removeMessageBubble(bubble)) {
                updateCurrentVisibleBubbles()
            }

            val messageContent = message.content
            when (messageContent) {
                is TDSMessageContentImage -> {
                    resendImage(message)
                }
                is TDSMessageContentVideo -> {
                    retrySendingVideoMessage(channel = channel,
                            channelType = channelType, message = message)
                }
                else -> {
                    postMessage(message)
                }
            }
        }
    }
}
