/*
 * Matches a bubble whose message is the recalled one or a reply to it; a bubble without a message
 * never matches.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class OnMessageRecalledFilter(
    private val recallMessageId: String
) : (MessageBubble) -> Boolean {
    override fun invoke(item: MessageBubble): Boolean {
        return item.message?.messageId == recallMessageId || item.message?.replyMsgId == recallMessageId
    }
}
