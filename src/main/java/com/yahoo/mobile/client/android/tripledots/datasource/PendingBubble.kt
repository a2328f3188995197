package com.yahoo.mobile.client.android.tripledots.datasource

/**
 * A bubble waiting to be sent, a draft or a scheduled one, as the pending lists compare them.
 */
interface PendingBubble {
    fun areItemsTheSame(newItem: PendingBubble): Boolean

    fun areContentsTheSame(newItem: PendingBubble): Boolean
}
