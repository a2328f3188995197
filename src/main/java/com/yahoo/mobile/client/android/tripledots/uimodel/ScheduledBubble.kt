package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage

/**
 * Wraps a [ScheduledMessage] as a [PendingBubble]; items are matched by message id,
 * and contents count as unchanged only while neither side is dirty.
 */
class ScheduledBubble(val message: ScheduledMessage, var isDirty: Boolean = false) : PendingBubble {
    override fun areItemsTheSame(newItem: PendingBubble): Boolean {
        // Other PendingBubble types never match, whatever their id.
        return if (newItem !is ScheduledBubble) false else message.messageId == newItem.message.messageId
    }

    override fun areContentsTheSame(newItem: PendingBubble): Boolean {
        return when {
            newItem !is ScheduledBubble -> false
            // A dirty bubble on either side always reports changed contents, even for the same
            // message id. Otherwise contents count as equal without comparing fields.
            isDirty || newItem.isDirty -> false
            else -> true
        }
    }

    fun messages() = message.messages

    fun timeToSend() = message.timeToSend
}
