/*
 * Builds the action that retries a failed message bubble, given the channel, its type and the
 * message to resend. The message content is read as video. If its source URL is non-empty, the
 * bubble is put back into the message list and a retry coroutine is launched. Otherwise the
 * pending video is looked up by its local thumbnail path and posted again with its original
 * callback.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.launch

internal fun ChannelViewModel.retrySendingMessageBubbleHandler(
    messageBubble: MessageBubble
) = { channel: TDSChannel, channelType: TDSChannelType, message: TDSMessage ->
    val isPendingImageExist = (message.content as TDSMessageContentVideo).src?.url?.let { it.isNotEmpty() }
        ?: false

    if (isPendingImageExist) {
        // The bubble is re-added to the data source before the retry coroutine starts.
        messageDataSource.appendMessageBubble(channel, messageBubble)
        viewModelScope.launch(
            block = RetrySendingMessageBubbleCoroutine(
                viewModel = this@retrySendingMessageBubbleHandler,
                channel = channel,
                channelType = channelType
            )
        )
    } else {

        val backupKey = (message.content as TDSMessageContentVideo).localThumbnailPath
        // If the thumbnail path is null or has no pending entry, the retry ends with nothing
        // posted.
        val videoUriAndCallback = backupKey?.let { uploadVideoBubbleManager.getPendingRetryVideo(it) }
        videoUriAndCallback?.let {
            postVideoMessage(it.uri, it.callback)
        }
    }
}
