/*
 * Pending draft entry for list diffing: items match by id, and their contents are compared only
 * through dirty flags.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble

class DraftBubble(
    val id: String,
    val bubbles: List<MessageBubble>,
    var isDirty: Boolean = false
) : PendingBubble {
    override fun areItemsTheSame(newItem: PendingBubble): Boolean {
        return if (newItem is DraftBubble) {
            id == newItem.id
        } else {
            false
        }
    }

    override fun areContentsTheSame(newItem: PendingBubble): Boolean {
        return if (newItem is DraftBubble) {
            // Contents count as unchanged only when neither draft is dirty; the bubbles lists are
            // not compared.
            !isDirty && !newItem.isDirty
        } else {
            false
        }
    }
}
