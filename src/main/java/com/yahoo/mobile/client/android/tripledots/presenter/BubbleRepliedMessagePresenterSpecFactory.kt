/*
 * Decides from a bubble's reply id and its prepared UI spec whether the quoted reply can be shown.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class BubbleRepliedMessagePresenterSpecFactory(
    private val enableReplyMessage: Boolean
) {

    fun create(bubble: MessageBubble): BubbleRepliedMessagePresenterSpec {
        val replyMsgId = bubble.message?.replyMsgId
        val replyMessageViewUiSpec = bubble.replyMessageViewUiSpec
        val isSentByMe = bubble.isSentByMe
        return when {
            // When the feature is off, or the reply id is null or empty, the reply is hidden and
            // nothing is requested.
            !enableReplyMessage || replyMsgId.isNullOrEmpty() -> {
                BubbleRepliedMessagePresenterSpec(false)
            }
            // A reply id with no UI spec built yet gives a hidden spec with needRequestReplySpec
            // set to true.
            replyMessageViewUiSpec == null -> {
                BubbleRepliedMessagePresenterSpec(false, true)
            }
            else -> {
                // Shown only when the UI spec is already present.
                BubbleRepliedMessagePresenterSpec(true, false, isSentByMe, replyMessageViewUiSpec)
            }
        }
    }
}
