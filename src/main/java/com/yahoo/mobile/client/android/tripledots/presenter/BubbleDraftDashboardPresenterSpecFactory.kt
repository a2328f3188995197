/*
 * Decides whether a bubble shows the draft dashboard and the edit indicator.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class BubbleDraftDashboardPresenterSpecFactory {
    private val editableTypes = setOf(MessageType.Text, MessageType.Collection)

    fun create(bubble: MessageBubble): BubbleDraftDashboardPresenterSpec {
        val message = bubble.message
        val messageContent = message?.content
        // When the message, its content or its message type is missing, the method returns early
        // and both views are hidden.
        val type = messageContent?.messageType ?: return BubbleDraftDashboardPresenterSpec(
            isDashboardVisible = false,
            isEditIndicatorVisible = false
        )

        // Combines the content type with the event type, which may be null; only Text and
        // Collection results count as editable.
        val messageType = MessageType.getType(type, message?.event?.type)

        // Dashboard visibility depends only on DRAFT status, so an editable message that is not a
        // draft still shows the edit indicator.
        return BubbleDraftDashboardPresenterSpec(
            isDashboardVisible = bubble.sendingStatus == MessageBubble.SendingStatus.DRAFT,
            isEditIndicatorVisible = editableTypes.contains(messageType)
        )
    }
}
