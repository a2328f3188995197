/*
 * Declares callbacks for user actions on a message bubble. Most of them receive the MessageBubble
 * that was acted on. Link clicks get only a URL string, and reply-view clicks get only a message
 * id string.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import android.view.ViewGroup
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface BubbleActionListener {
    fun onBubbleRetryClicked(bubble: MessageBubble)
    fun onBubbleRemoveClicked(bubble: MessageBubble)
    fun onBubbleAnalyticsClicked(bubble: MessageBubble)
    fun onBubbleDownloadClicked(bubble: MessageBubble)
    fun onDraftEditClicked(bubble: MessageBubble, position: Int)
    fun onDraftRemoveClicked(bubble: MessageBubble, position: Int)
    fun onSwipeToReplyMessage(bubble: MessageBubble)
    fun onAvatarClicked(bubble: MessageBubble)
    fun onLinkClicked(url: String)
    /**
     * Only this method has a body. It returns false unless overridden, so implementers may leave
     * it out.
     */
    fun onBubbleLongClicked(bubble: MessageBubble, messageBubbleView: ViewGroup, x: Int, y: Int) = false
    fun onReplyMessageViewClicked(replyMsgId: String)

}
