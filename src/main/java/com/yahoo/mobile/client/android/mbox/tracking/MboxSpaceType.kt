package com.yahoo.mobile.client.android.mbox.tracking

/**
 * The message box's screens that the host app gives tracking space ids for.
 */
enum class MboxSpaceType {
    MessageList
}
