package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.google.gson.Gson
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentUnsupported
import com.yahoo.mobile.client.android.tripledots.model.generateDisplaySenderOrNull
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId
import org.pribeno.im.IM20JsonMapping

/**
 * Turns a chat-server message into a TDSMessage: the payload gives the content, the server's fields give the
 * ids, sender, time and feelings. [registerId] is the current user's, so the message knows whether it is theirs.
 */
class JuikerMessageConverter(
    private val gson: Gson,
    private val payloadConverter: JuikerPayloadConverter = JuikerPayloadConverter(gson),
    private val feelingsConverter: JuikerFeelingsConverter = JuikerFeelingsConverter(gson)
) {

    fun toMessage(mapping: IM20JsonMapping?, registerId: String): TDSMessage {
        val message = mapping?.msgContent?.takeIf { it.isNotEmpty() }
            ?.let { payloadConverter.toMessage(JuikerPayload(it)) }
            ?: TDSMessage(content = TDSMessageContentUnsupported())
        message.channelId = mapping?.chID
        message.messageId = mapping?.msgID
        message.sender = with(JuikerUtils) { mapping?.senderID.convertIdFromJuikerResponse() }
        message.displaySender = message.generateDisplaySenderOrNull()
        message.sendTime = mapping?.sendTime
        mapping?.feelings?.let { message.feelings = feelingsConverter.toMap(gson.toJson(it)) }
        message.isSentByMe = message.sender.isSameUserId(registerId)
        return message
    }
}
