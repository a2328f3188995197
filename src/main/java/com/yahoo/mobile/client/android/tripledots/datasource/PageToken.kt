package com.yahoo.mobile.client.android.tripledots.datasource

sealed class PageToken {
    // the message id of the last message on the last page
    // - or -
    // the message id of the first message on the first page
    data class ByMessageId(val messageId: String) : PageToken()

    /**
     * Holds the timeToSend of the last scheduled bubble fetched.
     */
    data class ByTimestamp(val timestamp: Long) : PageToken()
}
