package com.yahoo.mobile.client.android.mbox.listener

/**
 * Tells which messages' clicks go to the host app's MboxMessageClickListener.
 */
interface MboxMessageFilter {
    fun shouldHandleMessage(messageAppId: String?): Boolean
}
