package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentUnsupported
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils

/**
 * Turns a message into the JSON payload that the chat server carries, and back. The content is read as the
 * class that the message's type names; a type that this version doesn't know gives unsupported content.
 */
class JuikerPayloadConverter(private val gson: Gson = GsonUtils.getGson()) {

    fun toPayload(message: TDSMessage): JuikerPayload = JuikerPayload(gson.toJson(message))

    fun toMessage(payload: JuikerPayload): TDSMessage {
        val json = JsonParser.parseString(payload.jsonString).asJsonObject
        val content = json.remove("content")
        val message = gson.fromJson(json, TDSMessage::class.java)
        val contentClass = TDSMessageType.getModelClass(message.type)
        message.content = if (contentClass != null && content != null && !content.isJsonNull) {
            gson.fromJson(content, contentClass)
        } else {
            TDSMessageContentUnsupported()
        }
        return message
    }
}
