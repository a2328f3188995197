package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * Asked by a bubble's holder for what the bubble shows but doesn't carry yet: its extra data (order,
 * campaign), the message it replies to and its sender's info.
 */
interface BubbleLazyRequestListener {
    fun requestExtra(bubble: MessageBubble)
    fun requestReplySpec(bubble: MessageBubble)
    fun requestUserInfo(bubble: MessageBubble)
}
