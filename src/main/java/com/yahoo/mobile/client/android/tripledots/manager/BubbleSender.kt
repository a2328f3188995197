/*
 * Turns outgoing content into message bubbles, shows each one in the channel's local list as
 * sending, then sends it through the repository and marks it sent or failed. The public send
 * methods first send any attached bubble held by the data source and take the pending reply
 * target. They then pass the work to sendBubble or sendBubbles, which stamp sender and time
 * fields, validate, check the send throttle and call the repository. A posting flag is true while
 * sendImage, sendMessage or sendMessages runs and is cleared in finally. Videos take two steps:
 * sendUploadingVideoBubble shows a placeholder while the upload runs, and sendVideoBubble later
 * fills it from the upload result and sends it.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.exception.BlockedChannelException
import com.yahoo.mobile.client.android.tripledots.exception.NullOrEmptyMessageIdException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ValidateMessageResult
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.TDSVideo
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SendingStatus
import com.yahoo.mobile.client.android.tripledots.utils.now

/**
 * Sends message bubbles to a channel: plain messages, replies, images and videos.
 */
internal class BubbleSender(
    private val repository: ChannelRepository,
    private val messageDataSource: MessageDataSource,
    private val isValidMessage: suspend (TDSMessage, Boolean) -> ValidateMessageResult,
    private val isChannelBlocked: suspend () -> Boolean,
    private val onMessageAppended: Function0<Unit>,
    private val onMessageSent: Function1<TDSMessage, Unit>,
    private val mediaUploader: MediaUploader,
    private val uploadVideoBubbleManager: UploadVideoBubbleManager
) {

    companion object {
        private const val TAG = "BubbleSender"
    }

    /**
     * Posting flag, set true on entry and false in finally by sendImage, sendMessage and
     * sendMessages; it is observed only through the busy resource registered in init.
     */
    private val _postingMessageBubble = MutableLiveData<Boolean>()

    /**
     * Reply target set by reply(). pullRepliedMessage takes it and clears it, so it applies to one
     * send only; clearRepliedMessage drops it without sending.
     */
    private val _repliedMessage = MutableLiveData<ReplyMessageViewUiSpec>()
    val repliedMessage: LiveData<ReplyMessageViewUiSpec> = _repliedMessage

    init {
        // Only in functional tests, registers the posting flag with true as its busy value, so
        // test tooling can see that a send is in progress.
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_postingMessageBubble").busyOn(_postingMessageBubble, true)
            }
        }
    }

    private fun appendSendingBubble(bubble: MessageBubble, channel: TDSChannel) {
        // Forces SENDING even when the bubble already has another status, such as FAILED from an
        // earlier attempt, before the bubble is added to the channel list and onMessageAppended is
        // called.
        bubble.sendingStatus = SendingStatus.SENDING
        messageDataSource.appendMessageBubble(
            channel,
            bubble,
        )
        onMessageAppended()
    }

    private fun appendSendingMessage(
        message: TDSMessage,
        channel: TDSChannel,
    ): MessageBubble {
        // Builds a new bubble already in SENDING state and appends it through appendSendingBubble,
        // returning it so the caller can keep updating the same instance.
        val newBubble = MessageBubble(message = message, _sendingStatus = SendingStatus.SENDING)
        appendSendingBubble(newBubble, channel)
        return newBubble
    }

    private fun pullRepliedMessage(): ReplyMessageViewUiSpec? {
        // Returns the current reply target, or null if none is set, and clears it in the same
        // step, so two sends never share one reply spec.
        return _repliedMessage.value.also {
            _repliedMessage.value = null
        }
    }

    /**
     * Adds a message stamped with the current user as a sending bubble but does not send it: there
     * is no validation, no time stamp, no throttle check and no repository call. It throws
     * BlockedChannelException before anything is changed.
     */
    suspend fun appendPendingStyleableMessage(channel: TDSChannel, message: TDSMessage): MessageBubble {
        if (isChannelBlocked()) {
            throw BlockedChannelException()
        }

        val userId = UserProfileRegistry.requireRegisterId()
        message.isSentByMe = true
        message.sender = userId
        message.displaySender = userId

        return appendSendingMessage(message, channel)
    }

    fun clearRepliedMessage() {
        _repliedMessage.value = null
    }

    suspend fun recall(message: TDSMessage) {
        val messageId = message.messageId
        // The id is checked before the blocked check, so a message without an id fails with
        // NullOrEmptyMessageIdException even in a blocked channel. The throttle check runs before
        // the delete, so a throttled recall leaves the message in place.
        if (messageId.isNullOrEmpty()) {
            throw NullOrEmptyMessageIdException()
        }

        if (isChannelBlocked()) {
            throw BlockedChannelException()
        }
        repository.checkServiceThrottle(ServiceThrottleType.RecallMessage)
        repository.deleteMessage(messageId)
    }

    suspend fun reply(message: TDSMessage) {
        if (isChannelBlocked()) {
            throw BlockedChannelException()
        }

        // Stores the reply target with the nickname from the repository. The next sendImage or
        // sendMessage picks it up; sendMessages does not.
        _repliedMessage.value = ReplyMessageViewUiSpec(
            replyMessage = message,
            nickname = repository.getNickname(message),
        )
    }

    internal suspend fun sendAttachedBubbleIfExists(
        channel: TDSChannel,
        channelType: TDSChannelType,
    ) {
        // Sends a copy of the attached bubble, so status changes land on the copy and not on the
        // instance the data source holds. If sendBubble throws, clearAttachedMessage is skipped
        // and the attachment stays for a later try.
        val messageBubbleForAttached = messageDataSource.attachedMessageBubble
        messageBubbleForAttached?.let { bubbleToSend ->
            sendBubble(
                channel = channel,
                channelType = channelType,
                bubble = bubbleToSend.copy()
            )
            messageDataSource.clearAttachedMessage()
        }
    }

    suspend fun sendBubble(
        channel: TDSChannel,
        channelType: TDSChannelType,
        bubble: MessageBubble,
        replyMessageViewUiSpec: ReplyMessageViewUiSpec? = null,
        scheduledTimeToSend: Long? = null,
    ) {
        // Fails with IllegalArgumentException if the bubble has no message, before any field is
        // stamped.
        val message = requireNotNull(bubble.message)

        // The priority is original reply message by the message instance property. If the message instance property "replyMsgId" is null,
        // it will use the message ID of the replying message.
        val replyMessageId = message.replyMsgId ?: replyMessageViewUiSpec?.replyMessage?.messageId

        // One timestamp feeds both sendTime and timeToSend, so they are equal. A scheduled time
        // does not change timeToSend here; it goes to the repository separately.
        val msgTime = now()
        val userId = UserProfileRegistry.requireRegisterId()
        message.isSentByMe = true
        message.sender = userId
        message.displaySender = userId
        message.sendTime = msgTime
        message.timeToSend = msgTime
        message.replyMsgId = replyMessageId
        message.property = TDSEnvironment.configProvider.papiProperty
        val isScheduledMessage = scheduledTimeToSend != null

        // Validation runs before the bubble is appended, so an invalid message throws its error
        // and never shows in the list. Any result other than Error lets the send go on.
        when (val validationResult = isValidMessage(message, isScheduledMessage)) {
            is ValidateMessageResult.Error -> throw validationResult.e
            else -> {}
        }

        try {
            // The bubble is appended before the throttle check, so a throttled or failed send
            // leaves it visible in the list marked FAILED.
            appendSendingBubble(bubble, channel)

            repository.checkServiceThrottle(ServiceThrottleType.SendMessage)
            val result = repository.sendMessageBubble(
                channelType,
                bubble,
                scheduledTimeToSend
            )

            // The message returned by the repository replaces the local one on the bubble and is
            // the one passed to onMessageSent.
            bubble.message = result
            bubble.sendingStatus = SendingStatus.SENT
            onMessageSent(result)

            if (replyMessageViewUiSpec != null) {
                // The reply spec is attached only after a successful send; on failure the bubble
                // keeps whatever spec it had.
                bubble.replyMessageViewUiSpec = replyMessageViewUiSpec
            }
        } catch (e: Throwable) {
            bubble.sendingStatus = SendingStatus.FAILED
            throw e
        } finally {
            // Runs after both success and failure, so the list is redrawn with the final SENDING,
            // SENT or FAILED status.
            messageDataSource.notifyDataSetChanged("postMessageBubble().finally")
        }
    }

    suspend fun sendBubbles(
        channel: TDSChannel,
        channelType: TDSChannelType,
        bubbles: List<MessageBubble>,
        scheduledTimeToSend: Long? = null,
    ) {
        // Every bubble must hold a message, or IllegalStateException is thrown before any message
        // is stamped or any bubble is appended.
        val messages = bubbles.map {
            checkNotNull(
                it.message,
                lazyMessage = { "The message of the bubble is null" }
            )
        }

        val msgTime = now()
        val userId = UserProfileRegistry.requireRegisterId()
        // Messages are stamped and validated one at a time. If the third message fails validation,
        // the first two are already stamped but no bubble has been appended or sent. Unlike
        // sendBubble, replyMsgId is not set here.
        messages.forEach {
            it.isSentByMe = true
            it.sender = userId
            it.displaySender = userId
            it.sendTime = msgTime
            it.timeToSend = msgTime
            it.property = TDSEnvironment.configProvider.papiProperty

            val isScheduledMessage = scheduledTimeToSend != null
            val validationResult = isValidMessage(it, isScheduledMessage)
            if (validationResult is ValidateMessageResult.Error) {
                throw validationResult.e
            }
        }

        try {
            // A scheduled batch is never appended and its statuses are never changed, so scheduled
            // messages do not show as sending in the list.
            if (scheduledTimeToSend == null) {
                bubbles.forEach {
                    appendSendingBubble(it, channel)
                }
            }

            repository.checkServiceThrottle(ServiceThrottleType.SendMessage)
            val result = repository.sendMessageBubbles(
                channelType,
                bubbles,
                scheduledTimeToSend
            )

            if (scheduledTimeToSend == null) {
                bubbles.forEach {
                    it.sendingStatus = SendingStatus.SENT
                }
                // onMessageSent is called once for each returned message, and only for immediate
                // sends. Unlike sendBubble, the bubbles keep their local messages.
                result.forEach {
                    onMessageSent(it)
                }
            }
        } catch (e: Throwable) {
            if (scheduledTimeToSend == null) {
                bubbles.forEach {
                    it.sendingStatus = SendingStatus.FAILED
                }
            }
            throw e
        } finally {
            messageDataSource.notifyDataSetChanged("postMessageBubbles().finally")
        }
    }

    suspend fun sendImage(
        channel: TDSChannel,
        channelType: TDSChannelType,
        bubble: MessageBubble
    ) {
        try {
            _postingMessageBubble.value = true
            sendAttachedBubbleIfExists(
                channel = channel,
                channelType = channelType,
            )

            // The bubble is removed and then re-appended by sendBubble, so it ends up after any
            // attached bubble sent just before it.
            messageDataSource.removeMessageBubble(bubble)
            messageDataSource.notifyItemChanged("sendImage")

            // Takes and clears the reply target even if the send later fails.
            val replyMessageViewUiSpec = pullRepliedMessage()
            sendBubble(
                channel = channel,
                channelType = channelType,
                bubble = bubble,
                replyMessageViewUiSpec = replyMessageViewUiSpec
            )
        } finally {
            _postingMessageBubble.value = false
        }
    }

    suspend fun sendMessage(
        channel: TDSChannel,
        channelType: TDSChannelType,
        message: TDSMessage,
        scheduledTimeToSend: Long? = null,
    ) {
        try {
            _postingMessageBubble.value = true

            sendAttachedBubbleIfExists(
                channel = channel,
                channelType = channelType,
            )

            // Wraps the message in a new bubble; sendBubble appends it and updates its status.
            val bubble = MessageBubble(message)
            val replyMessageViewUiSpec = pullRepliedMessage()
            sendBubble(
                channel = channel,
                channelType = channelType,
                bubble = bubble,
                replyMessageViewUiSpec = replyMessageViewUiSpec,
                scheduledTimeToSend = scheduledTimeToSend,
            )
        } catch (cause: Throwable) {
            // This extra refresh also covers failures thrown by the attached send, before
            // sendBubble's own finally could run.
            messageDataSource.notifyDataSetChanged("postMessage.failed")
            throw cause
        } finally {
            _postingMessageBubble.value = false
        }
    }

    suspend fun sendMessages(
        channel: TDSChannel,
        channelType: TDSChannelType,
        messages: List<TDSMessage>,
        scheduledTimeToSend: Long? = null,
    ) {
        try {
            _postingMessageBubble.value = true

            sendAttachedBubbleIfExists(
                channel,
                channelType,
            )

            // The reply target is not pulled here, so a reply set earlier stays pending for the
            // next single send.
            val bubbles = messages.map {
                MessageBubble(it)
            }

            sendBubbles(
                channel = channel,
                channelType = channelType,
                bubbles = bubbles,
                scheduledTimeToSend = scheduledTimeToSend,
            )
        } catch (cause: Throwable) {
            messageDataSource.notifyDataSetChanged("postMessage.failed")
            throw cause
        } finally {
            _postingMessageBubble.value = false
        }
    }

    suspend fun sendUploadingVideoBubble(
        channel: TDSChannel,
        videoUri: Uri,
        validationCallback: TDSCallback<Uri>
    ): MediaUploader.UploadStateUpdater {
        // The blocked check comes before the upload starts, so a blocked channel starts no upload
        // and adds no bubble.
        if (isChannelBlocked()) {
            throw BlockedChannelException()
        }

        val userId = UserProfileRegistry.requireRegisterId()
        val uploadTask = mediaUploader.upload(videoUri, MediaUploader.MediaType.Video)
        val updater = MediaUploader.UploadStateUpdater(uploadTask, validationCallback)

        // Placeholder content with every server field null; only the local thumbnail path from the
        // updater is set so the bubble has a preview while uploading.
        val message = TDSMessageContentVideo(
            id = null,
            src = TDSVideo(
                url = null,
                width = null,
                height = null,
            ),
            resizeVideos = null,
            thumbnail = null,
        )
            .also {
                it.localThumbnailPath = updater.localThumbnailPath
            }
            .createMessage()
            .also {
                it.isSentByMe = true
                it.sender = userId
                it.displaySender = userId
            }
        val bubble = appendSendingMessage(message, channel)
        // Links the bubble to its upload task; the returned updater lets the caller feed upload
        // state and validation results back.
        uploadVideoBubbleManager.addUploadingBubble(uploadTask, bubble)

        return updater
    }

    suspend fun sendVideoBubble(
        channel: TDSChannel,
        channelType: TDSChannelType,
        bubble: MessageBubble,
        result: PixelFrameVideoUploadResult,
    ) {
        val resizeVideos = result.resizeVideos
        // A null resizeVideos list stays null instead of becoming empty; the same holds for the
        // thumbnail below.
        val otherVideoFiles = resizeVideos?.map {
            it.toTDSVideo()
        }

        bubble.message = TDSMessageContentVideo(
            id = result.id,
            src = TDSVideo(
                url = result.url,
                width = result.width,
                height = result.height,
            ),
            resizeVideos = otherVideoFiles,
            thumbnail = result.thumbnail?.toTDSVideoThumbnail(),
        ).createMessage()

        // Replaces the placeholder message, removes the bubble and sends it again through
        // sendBubble, which validates it and appends it again as sending. No reply spec is passed.
        messageDataSource.removeMessageBubble(bubble)
        messageDataSource.notifyItemChanged("sendVideoBubble")
        sendBubble(
            channel = channel,
            channelType = channelType,
            bubble = bubble,
        )
    }
}
