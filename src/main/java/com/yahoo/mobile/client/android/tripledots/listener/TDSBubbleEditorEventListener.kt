package com.yahoo.mobile.client.android.tripledots.listener

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

/**
 * What a bubble editor reports: it was closed, it made data (a lottery, ...) or it made a message.
 */
interface TDSBubbleEditorEventListener {
    fun onEditorClosed()
    fun onDataCreated(data: Any)
    fun onMessageCreated(message: TDSMessage)
}
