/*
 * Connects a callback-based styleable text request to a suspended coroutine. Both outcomes remove
 * the pending bubble, post a message, refresh the list, clear the creating flag and then resume
 * the continuation. On success the styled response is posted. On failure the original content is
 * posted unchanged and the throwable is rethrown to the suspended caller. Only one resume may
 * reach the continuation, because resuming it a second time throws IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback for a styleable content creation.
 *
 * This callback allows resuming current creation content process after a response has received.
 */
internal class StyleableContentCallback(
    private val continuation: CancellableContinuation<Unit>,
    private val viewModel: ChannelViewModel,
    private val delegate: TDSChannelDelegate,
    private val content: TDSMessageContentText,
    private val pendingBubble: MessageBubble
) : TDSCallback<TDSMessageContentText> {

    override fun onFailure(throwable: Throwable) {
        // The placeholder bubble goes before the real message is posted, so the two never show
        // together.
        viewModel.messageDataSource.removeMessageBubble(pendingBubble)
        viewModel.postMessage(content.createMessage())
        viewModel.messageDataSource.notifyDataSetChanged("postStyleableMessage")
        // Cleared before resuming, so the caller already sees false when it continues.
        viewModel._isCreatingStyleContent.value = false
        continuation.resumeWithException(throwable)
    }

    override fun onSuccess(response: TDSMessageContentText) {
        viewModel.messageDataSource.removeMessageBubble(pendingBubble)
        viewModel.postMessage(response.createMessage())
        viewModel.messageDataSource.notifyDataSetChanged("postStyleableMessage")
        viewModel._isCreatingStyleContent.value = false
        continuation.resume(Unit)
    }
}
