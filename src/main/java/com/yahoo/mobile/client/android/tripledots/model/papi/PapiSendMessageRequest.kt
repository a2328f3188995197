/*
 * Builds a send-message request body from a channel id, an optional receiver and a message,
 * passing the message content through as the value.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType

class PapiSendMessageRequest(
        val channelId: String,
        val type: String,
        val receiver: String?,
        val value: TDSMessageContent?) {
    companion object {
        fun create(channelId: String,
                   receiver: String?,
                   message: TDSMessage): PapiSendMessageRequest {
            // The type falls back to the TEXT value when the content or its messageType is null,
            // so the request always carries a type string.
            val type = message.content?.messageType?.value ?: TDSMessageType.TEXT.value
            return PapiSendMessageRequest(channelId, type, receiver, message.content)
        }
    }
}
