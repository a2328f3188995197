package com.yahoo.mobile.client.android.mbox.model

/**
 * A message's status; [value] is what the server sends and takes.
 */
enum class MboxMessageStatus(val value: String) {
    Unseen("unseen"),
    Seen("seen"),
    Clicked("clicked")
}
