package com.yahoo.mobile.client.android.mbox.listener

import com.yahoo.mobile.client.android.mbox.model.MboxMessage

/**
 * Gets the clicks on the messages that the host app handles itself (see MboxMessageFilter).
 */
interface MboxMessageClickListener {
    fun onMessageClicked(message: MboxMessage)
}
