/*
 * Adds one callback for event bubble actions. It receives the chosen action and the event, plus
 * the linked channel and message ids as strings.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent

interface EventBubbleEventListener : CommonBubbleEventListener {
    fun onBubbleEventActionClicked(
        action: TDSMessageContentEvent.Action,
        event: TDSMessage.Event,
        linkedChannelId: String,
        linkedMsgId: String
    )
}
